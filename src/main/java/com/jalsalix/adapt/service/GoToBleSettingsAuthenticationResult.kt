/*
 * Parcelable authentication result that passes its device UUID and scanned device to
 * AuthenticationResult; @RawValue makes Parcelize write the UUID as a raw value.
 */
package com.jalsalix.adapt.service

import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.scanner.BigfootScannedDevice
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class GoToBleSettingsAuthenticationResult(
    override val deviceUUID: @RawValue DeviceUUID,
    override val scannedDevice: BigfootScannedDevice
) : AuthenticationResult(deviceUUID, scannedDevice)

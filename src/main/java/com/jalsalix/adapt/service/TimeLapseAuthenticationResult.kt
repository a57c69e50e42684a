/*
 * Wraps a device identifier and scanned device as a parcelable AuthenticationResult subtype,
 * distinguished from the other results only by its class.
 */
package com.jalsalix.adapt.service

import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.scanner.BigfootScannedDevice
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class TimeLapseAuthenticationResult(
    override val deviceUUID: @RawValue DeviceUUID,
    override val scannedDevice: BigfootScannedDevice
) : AuthenticationResult(deviceUUID, scannedDevice)

/*
 * Parcelable outcome for a device being connected, and endOfTheLine returns false for it.
 * @RawValue writes DeviceUUID with Parcel's generic value writer.
 */
package com.jalsalix.adapt.service

import android.os.Parcelable
import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.scanner.BigfootScannedDevice
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class ConnectingAuthenticationResult(
    override val deviceUUID: @RawValue DeviceUUID,
    override val scannedDevice: BigfootScannedDevice
) : AuthenticationResult(deviceUUID, scannedDevice), Parcelable

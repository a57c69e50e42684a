/*
 * Parcelable outcome for an already-paired device, and endOfTheLine accepts it as final. @RawValue
 * makes DeviceUUID be written with Parcel's generic value writer.
 */
package com.jalsalix.adapt.service

import android.os.Parcelable
import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.scanner.BigfootScannedDevice
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class AlreadyPairedAuthenticationResult(
    override val deviceUUID: @RawValue DeviceUUID,
    override val scannedDevice: BigfootScannedDevice
) : AuthenticationResult(deviceUUID, scannedDevice), Parcelable

/*
 * Pairs a device identifier with its scanned device as a parcelable AuthenticationResult subtype,
 * with the same shape as the other result classes.
 */
package com.jalsalix.adapt.service

import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.scanner.BigfootScannedDevice
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

/**
 * As a data class, two instances are equal only when both deviceUUID and scannedDevice are equal,
 * and these overriding properties replace the base ones.
 */
@Parcelize
data class SuccessAuthenticationResult(
    override val deviceUUID: @RawValue DeviceUUID,
    override val scannedDevice: BigfootScannedDevice
) : AuthenticationResult(deviceUUID, scannedDevice)

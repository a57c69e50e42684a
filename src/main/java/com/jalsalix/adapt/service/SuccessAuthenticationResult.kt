package com.jalsalix.adapt.service

import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.scanner.BigfootScannedDevice
import kotlinx.android.parcel.Parcelize

/**
 * Data class equality compares both fields, so results differ if either value differs.
 */
@Parcelize
data class SuccessAuthenticationResult(
    override val deviceUUID: DeviceUUID,
    override val scannedDevice: BigfootScannedDevice
) : AuthenticationResult(deviceUUID, scannedDevice)

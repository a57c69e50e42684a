package com.jalsalix.adapt.service

import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.scanner.BigfootScannedDevice
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HaveNotStartedAuthenticationResult(
    override val deviceUUID: DeviceUUID,
    override val scannedDevice: BigfootScannedDevice,
) : AuthenticationResult(deviceUUID, scannedDevice)

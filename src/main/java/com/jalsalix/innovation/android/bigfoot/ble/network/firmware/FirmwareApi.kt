/*
 * Declares the entry point for checking for and downloading firmware, with results delivered
 * through a BigfootNetworkListener; get() always returns the FirmwareApiImpl singleton.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.firmware

import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootNetworkListener
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.CheckFirmwareUpdateResponse

/**
 * @suppress
 */
interface FirmwareApi {
    fun getFirmwareUpdate(
        fwVersion: String,
        bigfootNetworkListener: BigfootNetworkListener<CheckFirmwareUpdateResponse>
    )

    fun downloadFirmware(
        fullUrl: String,
        bigfootNetworkListener: BigfootNetworkListener<ByteArray>
    )

    companion object {
        fun get(): FirmwareApi = FirmwareApiImpl
    }
}

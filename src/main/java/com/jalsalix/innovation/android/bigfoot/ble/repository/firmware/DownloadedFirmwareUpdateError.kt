package com.jalsalix.innovation.android.bigfoot.ble.repository.firmware

/**
 * One specific implementation of [FirmwareUpdate] for a failed firmware download.
 *
 * @param [throwable] the error that occurred
 *
 * @see [DownloadedFirmwareUpdate]
 */
data class DownloadedFirmwareUpdateError(
    val throwable: Throwable
) : FirmwareUpdate()

package com.jalsalix.innovation.android.bigfoot.ble.repository.firmware

/**
 * A base class for a Firmware update the type of [BigfootResult]
 *
 * @see StatusFirmwareUpdate
 * @see DownloadedFirmwareUpdate
 */
sealed class FirmwareUpdate

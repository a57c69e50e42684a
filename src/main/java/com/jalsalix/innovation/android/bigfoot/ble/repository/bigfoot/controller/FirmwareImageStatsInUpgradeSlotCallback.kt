/*
 * Continues a chain of firmware queries: once a version string arrives, it asks the repository for
 * the UPGRADE_BLE image stats and hands itself and that version on to
 * GetFirmwareImageStatsInUpgradeSlotResult.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.innovation.android.bigfoot.ble.logger

internal class FirmwareImageStatsInUpgradeSlotCallback(
    val repository: BigfootControllerRepositoryImpl,
) : BigfootControllerRepositoryImpl.FirmwareStatsCallback {
    override fun result(version: String) {
        logger.debug("${repository.deviceId} : Querying UPGRADE_MCU slot ^^🙃", true, " IMAGE_STATS")
        repository.getFirmwareImageStats(
            FIRMWARE_IMAGE_STATUS.UPGRADE_BLE,
            GetFirmwareImageStatsInUpgradeSlotResult(this, version),
        )
    }
}

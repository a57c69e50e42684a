/*
 * Acts as the first stage of a chained gold-slot check. On receiving a version, it starts the next
 * firmware-stats query and hands that version forward, so the slot queries run one after another
 * rather than in parallel.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.innovation.android.bigfoot.ble.logger

internal class GetFirmwareImageStatsInGoldSlotCallback(val repository: BigfootControllerRepositoryImpl): BigfootControllerRepositoryImpl.FirmwareStatsCallback{

    // Receives the GOLD_MCU version, then queries the GOLD_BLE slot
    override fun result(value: String) {
        logger.debug("${repository.deviceId} : Querying GOLD_MCU slot ^^🙃", true, " IMAGE_STATS")

        // value becomes the mcu argument of the next stage. Passing this gives that stage access
        // to the repository through slot.repository.
        repository.getFirmwareImageStats(FIRMWARE_IMAGE_STATUS.GOLD_BLE, GetFirmwareImageStatsInGoldSlotResult(this, value))
    }
}

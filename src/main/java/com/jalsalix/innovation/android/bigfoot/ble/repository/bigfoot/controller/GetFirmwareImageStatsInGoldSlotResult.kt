/*
 * Completes the gold-slot check in two further steps. It keeps the first version as mcu, takes the
 * received value as ble, and then queries GOLD_CAPSENSE. When that answer arrives, it checks all
 * three with GoldSlotFirmwareVersionUtil. The outcome is not returned but published to
 * bigfootResultListeners as a GetFirmwareImageStatsActionResult. If a query never calls back,
 * nothing is published.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.GetFirmwareImageStatsActionResult
import com.jalsalix.innovation.android.bigfoot.ble.util.GoldSlotFirmwareVersionUtil

internal class GetFirmwareImageStatsInGoldSlotResult(private val slot: GetFirmwareImageStatsInGoldSlotCallback,private val mcu: String): BigfootControllerRepositoryImpl.FirmwareStatsCallback{

    // Receives the GOLD_BLE version, then queries GOLD_CAPSENSE and validates all three versions
    override fun result(value: String) {
        logger.debug("${slot.repository.deviceId} : Querying GOLD_BLE slot ^^🙃", true, " IMAGE_STATS")
        // The value is copied into a local so the anonymous callback below can capture it. The
        // inner parameter is named version to keep it apart from this one.
        val ble = value
        slot.repository.getFirmwareImageStats(FIRMWARE_IMAGE_STATUS.GOLD_CAPSENSE, object : BigfootControllerRepositoryImpl.FirmwareStatsCallback{
            override fun result(version: String) {
                logger.debug("${slot.repository.deviceId} : Querying GOLD_CAPSENSE slot ^^🙃", true, " IMAGE_STATS")
                // Arguments go in the order mcu, ble, capsense. The flag is the inverse of
                // validity: a false from the validator sends true (update required), and a true
                // sends false.
                if (!GoldSlotFirmwareVersionUtil.isVersionValid(mcu, ble,version)){
                    logger.debug("${slot.repository.deviceId} : Gold slot update required ^^🙃", true, " IMAGE_STATS")
                    slot.repository.bigfootResultListeners.produceAResult(GetFirmwareImageStatsActionResult(slot.repository.deviceId,true))
                } else {
                    logger.debug("${slot.repository.deviceId} : Valid images in all the GOLD slots ^^🙃", true, " IMAGE_STATS")
                    slot.repository.bigfootResultListeners.produceAResult(GetFirmwareImageStatsActionResult(slot.repository.deviceId,false))
                }


            }
        })
    }
}

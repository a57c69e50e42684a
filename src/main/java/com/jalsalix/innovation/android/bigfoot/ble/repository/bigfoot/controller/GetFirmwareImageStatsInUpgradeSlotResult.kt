/*
 * Mirrors the gold-slot flow for the upgrade slots. It keeps the earlier version as mcu, treats
 * the received value as ble, and asks for UPGRADE_CAPSENSE. It then validates the three versions
 * with the same GoldSlotFirmwareVersionUtil used for gold slots. The verdict goes to
 * bigfootResultListeners as a GetFirmwareImageStatsInUpgradeSlotActionResult, and nothing is
 * returned to the caller.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.GetFirmwareImageStatsInUpgradeSlotActionResult
import com.jalsalix.innovation.android.bigfoot.ble.util.GoldSlotFirmwareVersionUtil

/**
 * slot is used only for its repository. That repository supplies the device id, the stats query
 * and the result listeners.
 */
internal class GetFirmwareImageStatsInUpgradeSlotResult(private val slot: FirmwareImageStatsInUpgradeSlotCallback,private val mcu: String): BigfootControllerRepositoryImpl.FirmwareStatsCallback{

    // Receives the second UPGRADE version, then queries UPGRADE_CAPSENSE and validates all three versions
    override fun result(value: String) {
        logger.debug("${slot.repository.deviceId} : Querying UPGRADE_MCU slot ^^🙃", true, " IMAGE_STATS")
        val ble = value
        slot.repository.getFirmwareImageStats(FIRMWARE_IMAGE_STATUS.UPGRADE_CAPSENSE, object : BigfootControllerRepositoryImpl.FirmwareStatsCallback{
            override fun result(version: String) {
                logger.debug("${slot.repository.deviceId} : Querying UPGRADE_MCU slot ^^🙃", true, " IMAGE_STATS")
                // The flag is the negation of validity. For example, versions the validator
                // accepts produce false, and any rejected combination produces true.
                if (!GoldSlotFirmwareVersionUtil.isVersionValid(mcu, ble,version)){
                    logger.debug("${slot.repository.deviceId} : Gold slot update required ^^🙃", true, " IMAGE_STATS")

                    slot.repository.bigfootResultListeners.produceAResult(GetFirmwareImageStatsInUpgradeSlotActionResult(slot.repository.deviceId,true))
                } else {
                    logger.debug("${slot.repository.deviceId} : Valid images in all UPGRADE slots ^^🙃", true, " IMAGE_STATS")

                    slot.repository.bigfootResultListeners.produceAResult(
                            GetFirmwareImageStatsInUpgradeSlotActionResult(slot.repository.deviceId,false))
                }


            }
        })
    }
}

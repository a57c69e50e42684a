/*
 * Checks that three firmware version strings agree. Either of two marker strings in any position
 * marks a slot that holds no image or only part of one, and that fails the check.
 */
package com.jalsalix.innovation.android.bigfoot.ble.util

object GoldSlotFirmwareVersionUtil {
    /**
     * Markers are compared by string equality, and their private setters let callers read them but
     * not reassign them.
     */
    var GOLD_SLOT_IMAGE_EMPTY = "GOLD_SLOT_IMAGE_EMPTY"
        private set
    var GOLD_SLOT_IMAGE_PARTIAL =
        "GOLD_SLOT_IMAGE_PARTIAL"
        private set

    // Valid only when no slot is empty or partial and all three versions match.
    internal fun isVersionValid(mcu: String, ble: String, capsesne: String): Boolean {
        return if (mcu == GOLD_SLOT_IMAGE_EMPTY || ble == GOLD_SLOT_IMAGE_EMPTY || capsesne == GOLD_SLOT_IMAGE_EMPTY) {
            false
        } else if (mcu == GOLD_SLOT_IMAGE_PARTIAL || ble == GOLD_SLOT_IMAGE_PARTIAL || capsesne == GOLD_SLOT_IMAGE_PARTIAL) {
            false
        } else {
            mcu == ble && ble == capsesne && capsesne == mcu
        }
    }
}

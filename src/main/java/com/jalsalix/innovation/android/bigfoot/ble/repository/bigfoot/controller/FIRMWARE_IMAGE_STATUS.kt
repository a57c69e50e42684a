package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

/**
 * The shoe's firmware image slots, as getFirmwareImageStats asks for them: the MCU, BLE and
 * CapSense images sit in slots 0, 2 and 4 of the upgrade bank, and one higher in the gold bank
 * (the numbering LargeFileTransfer uses).
 */
internal enum class FIRMWARE_IMAGE_STATUS(val slotId: Int) {
    UPGRADE_MCU(0),
    GOLD_MCU(1),
    UPGRADE_BLE(2),
    GOLD_BLE(3),
    UPGRADE_CAPSENSE(4),
    GOLD_CAPSENSE(5)
}

package com.jalsalix.corerf.bigfoot

object CoreRFAsciiCommandConstants {
    // Reset the system
    @JvmField
    var SystemReset = "fw system_reset"

    // Upload new firmware to Gold slot
    var UploadToGoldSlot = "fw set_fwdl_destination 1"

    // Upload new firmware to Upgrade slot
    var UploadToUpgradeSlot = "fw set_fwdl_destination 0"

    var EmptyGoldSlot = "storage reset_data 4"
}

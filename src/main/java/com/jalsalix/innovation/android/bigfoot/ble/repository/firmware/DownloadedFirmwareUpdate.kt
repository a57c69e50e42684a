package com.jalsalix.innovation.android.bigfoot.ble.repository.firmware

/**
 * One specific implementation of [FirmwareUpdate] holding the downloaded firmware.
 *
 * @param [byteArray] the firmware bytes
 *
 * @see [DownloadedFirmwareUpdateError]
 */
data class DownloadedFirmwareUpdate(
    val byteArray: ByteArray
) : FirmwareUpdate() {

    /**
     * Overridden because generated data-class equality compares ByteArray references. Here two
     * updates with the same bytes are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DownloadedFirmwareUpdate

        if (!byteArray.contentEquals(other.byteArray)) return false

        return true
    }

    /**
     * Content-based, to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return byteArray.contentHashCode()
    }
}

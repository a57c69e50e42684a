package com.jalsalix.innovation.android.bigfoot.ble.repository.firmware

/**
 * Neither method returns a value. Results reach the listener held by the implementation.
 */
interface IFirmwareUpdateRepository {
    /**
     *
     * This function reports the firmware update status as a [StatusFirmwareUpdate].
     */
    fun getFirmwareUpdateStatus()

    /**
     *
     * This function downloads the latest firmware update into a byte array.
     */
    fun downloadFirmwareUpdateStatus()
}

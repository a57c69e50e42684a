/*
 * Carries the error from a failed firmware update check as a FirmwareUpdate outcome.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.firmware

internal data class StatusFirmwareUpdateError(val checkFirmwareUpdateError: Throwable) : FirmwareUpdate()

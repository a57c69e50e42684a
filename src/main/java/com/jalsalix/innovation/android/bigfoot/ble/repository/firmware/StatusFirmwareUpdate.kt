/*
 * Wraps a firmware update check response as one kind of FirmwareUpdate outcome.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.firmware

import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.CheckFirmwareUpdateResponse

internal data class StatusFirmwareUpdate(val checkFirmwareUpdateResponse: CheckFirmwareUpdateResponse) : FirmwareUpdate()

/*
 * Reads a firmware image stats reply and returns its version text, but only when the image status
 * is READY or CURRENT.
 */
package com.jalsalix.corerf.bigfoot

import device.telemetry.FirmwareVersion
import device.telemetry.FirmwareVersion.FirmwareImageStatus.FW_IMG_CURRENT
import device.telemetry.FirmwareVersion.FirmwareImageStatus.FW_IMG_READY
import com.jalsalix.corerf.bigfoot.exception.InvalidFirmwareStatusInSlot
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.request.BigfootRequestWithValue
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

class FirmwareImageStatsResponse(
    request: CoreRFRequest<String>,
    private val bigfoot: CoreRFBigfoot,
    private val innerRequest: BigfootRequestWithValue<*, *>
) : ByteArrayCommandResponse<String>(request) {
    override fun convert(value: ByteArray?): String {
        FirmwareVersion.parseFrom(value).apply {
            // For example, major 2, minor 5 and revision 11 give "2.5.11".
            val version = "$majorVersion.$minorVersion.$revision"
            logger.debug("FirmwareImageStats parsed stats: deviceId: ${bigfoot.deviceId} version: $version status: $status", logExternal = true)
            // Any other status throws InvalidFirmwareStatusInSlot out of convert, after the stats
            // have already been logged. The return inside apply leaves convert itself because
            // apply is inline.
            return if (status == FW_IMG_READY || status == FW_IMG_CURRENT) {
                version
            } else {
                throw InvalidFirmwareStatusInSlot()
            }
        }
    }
}

/*
 * Turns a firmware upgrade status reply into text by parsing it as FirmwareUpdateResult2. It
 * returns the message's protobuf toString output rather than selected fields, so the format
 * follows the protobuf library.
 */
package com.jalsalix.corerf.bigfoot

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import device.telemetry.FirmwareUpdateResult2
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

class FirmwareUpgradeStatusResponse(
    request: CoreRFRequest<String>,
    private val bigfoot: CoreRFBigfoot,
    private val innerRequest: BigfootRequest<*>
) : ByteArrayCommandResponse<String>(request) {
    override fun convert(value: ByteArray?): String {
        return FirmwareUpdateResult2.parseFrom(value).toString()
    }
}

/*
 * Turns a firmware version reply into a dotted string by parsing it as VersionInfo and joining its
 * major, minor and revision numbers.
 */
package com.jalsalix.corerf.bigfoot

import device.telemetry.VersionInfo
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

class FirmwareVersionResponse(
    request: CoreRFRequest<String>,
    private val bigfoot: CoreRFBigfoot,
    private val innerRequest: BigfootRequest<*>
) : ByteArrayCommandResponse<String>(request) {
    override fun convert(value: ByteArray?): String {
        VersionInfo.parseFrom(value).apply {
            // For example, major 1, minor 0 and revision 3 give "1.0.3".
            return "$majorVersion.$minorVersion.$revision"
        }
    }
}

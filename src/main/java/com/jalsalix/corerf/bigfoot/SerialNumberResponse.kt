/*
 * Parses the device's serial-number reply as a SerialNumber message and returns its serialNumber
 * string.
 */
package com.jalsalix.corerf.bigfoot

import device.telemetry.SerialNumber
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.request.BigfootRequestWithValue
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

internal class SerialNumberResponse(request: CoreRFRequest<String>, private val bigfoot: CoreRFBigfoot, private val bigfootRequest: BigfootRequestWithValue<String, Module>) : ByteArrayCommandResponse<String>(request) {

  override fun convert(response: ByteArray?): String {
    // A malformed payload throws from parseFrom; no fallback serial is substituted.
    return SerialNumber.parseFrom(response).serialNumber
  }

}

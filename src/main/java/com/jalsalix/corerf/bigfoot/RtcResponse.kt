/*
 * Converts the device's clock reply into a Long by parsing a Timestamp message and returning
 * timestampMillis.
 */
package com.jalsalix.corerf.bigfoot

import device.telemetry.Timestamp
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

internal class RtcResponse(request: CoreRFRequest<Long>, private val bigfoot: CoreRFBigfoot, private val bigfootRequest: BigfootRequest<Long>) : ByteArrayCommandResponse<Long>(request) {

  protected override fun convert(response: ByteArray?): Long {
    // A parse failure propagates as the protobuf exception; no default time is substituted.
    return Timestamp.parseFrom(response).timestampMillis
  }

}

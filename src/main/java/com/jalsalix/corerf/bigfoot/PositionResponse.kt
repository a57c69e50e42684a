/*
 * Converts a raw position reply into a percentage by parsing it as a Position message.
 */
package com.jalsalix.corerf.bigfoot

import device.telemetry.Position
import com.google.protobuf.InvalidProtocolBufferException
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

internal class PositionResponse(request: CoreRFRequest<Int>, private val bigfoot: CoreRFBigfoot, private val bigfootRequest: BigfootRequest<Int>) : ByteArrayCommandResponse<Int>(request) {

  public override fun convert(response: ByteArray?): Int {
    // A payload that fails to parse is replaced by a Position with percentage 0, so a truncated
    // reply reads as 0 instead of throwing.
    val position = try {
      Position.parseFrom(response)
    } catch (e: InvalidProtocolBufferException) {
      Position.newBuilder().setPositionPercentage(0).build()
    }

    return position.positionPercentage
  }

}

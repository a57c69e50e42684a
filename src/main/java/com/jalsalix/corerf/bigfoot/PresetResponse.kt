/*
 * Reads the reply to a preset command as a Position message and returns its positionPercentage.
 */
package com.jalsalix.corerf.bigfoot

import device.telemetry.Position
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

internal class PresetResponse(request: CoreRFRequest<Int>, private val bigfoot: CoreRFBigfoot, private val bigfootRequest: BigfootRequest<Int>) : ByteArrayCommandResponse<Int>(request) {

  override fun convert(response: ByteArray?): Int {
    // Unlike position reads, a malformed payload throws InvalidProtocolBufferException here
    // instead of defaulting to 0.
    val position = Position.parseFrom(response)
    return position.positionPercentage
  }

}

package com.jalsalix.corerf.bigfoot

import device.telemetry.LedColor
import com.google.protobuf.InvalidProtocolBufferException
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.model.ShoeLedLight
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

internal class LedColorResponse(request: CoreRFRequest<ShoeLedLight>, private val bigfoot: CoreRFBigfoot, private val bigfootRequest: BigfootRequest<ShoeLedLight>) : ByteArrayCommandResponse<ShoeLedLight>(request) {

  /**
   * Only a malformed protobuf payload falls back to a default colour; any other exception escapes
   * convert.
   */
  override fun convert(response: ByteArray?): ShoeLedLight {
    return try {
      // All three channels are read from the same LedColor payload.
      ShoeLedLight(
        LedColor.parseFrom(response).red,
        LedColor.parseFrom(response).green,
        LedColor.parseFrom(response).blue
      )
    } catch (e: InvalidProtocolBufferException) {
      //If the response can't be parsed, assume the LED is green
      ShoeLedLight(g = 240)
    }
  }

}

package com.jalsalix.corerf.bigfoot

import com.google.protobuf.InvalidProtocolBufferException
import com.jalsalix.corerf.adaptive.messages.SetLEDBase
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.model.ShoeLedLight
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

internal class LedColorResponse(request: CoreRFRequest, private val bigfoot: CoreRFBigfoot, private val bigfootRequest: BigfootRequest<ShoeLedLight>) : ByteArrayCommandResponse<ShoeLedLight>(request) {

  /**
   * Only a malformed protobuf payload falls back to a default colour; any other exception escapes
   * convert.
   */
  override fun convert(response: ByteArray?): ShoeLedLight {
    return try {
      // All three channels are read from the same SetLEDBase payload.
      ShoeLedLight(
        SetLEDBase.parseFrom(response).red,
        SetLEDBase.parseFrom(response).green,
        SetLEDBase.parseFrom(response).blue
      )
    } catch (e: InvalidProtocolBufferException) {
      //If the response can't be parsed, assume the LED is green
      ShoeLedLight(green = 240)
    }
  }

}

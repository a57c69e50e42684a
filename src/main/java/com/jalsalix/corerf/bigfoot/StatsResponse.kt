package com.jalsalix.corerf.bigfoot

import com.jalsalix.corerf.adaptive.messages.SystemStatsAck
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.request.JsonBigfootRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

internal class StatsResponse(request: CoreRFRequest, private val bigfoot: CoreRFBigfoot, private val bigfootRequest: JsonBigfootRequest<SystemStatsAck>) : ByteArrayCommandResponse<String>(request) {

  /**
   * The request builds JSON from the parsed SystemStatsAck, then removeProtoBuffUnderscore is
   * applied before the string is returned.
   */
  override fun convert(response: ByteArray?) = bigfootRequest.parseToJson(SystemStatsAck.parseFrom(response)).removeProtoBuffUnderscore()

}

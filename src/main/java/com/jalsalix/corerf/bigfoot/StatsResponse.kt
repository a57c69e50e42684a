package com.jalsalix.corerf.bigfoot

import device.telemetry.DeviceStats
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.request.JsonBigfootRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

internal class StatsResponse(request: CoreRFRequest<String>, private val bigfoot: CoreRFBigfoot, private val bigfootRequest: JsonBigfootRequest) : ByteArrayCommandResponse<String>(request) {

  /**
   * The request builds JSON from the parsed DeviceStats, then removeProtoBuffUnderscore is
   * applied before the string is returned.
   */
  override fun convert(response: ByteArray?) = bigfootRequest.parseToJson(DeviceStats.parseFrom(response)).removeProtoBuffUnderscore()

}

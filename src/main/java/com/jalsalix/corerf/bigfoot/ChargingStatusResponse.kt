package com.jalsalix.corerf.bigfoot

import com.jalsalix.corerf.adaptive.messages
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

class ChargingStatusResponse(
    request: CoreRFRequest,
    private val bigfoot: CoreRFBigfoot,
    private val innerRequest: BigfootRequest<Any?>
) : ByteArrayCommandResponse<String>(request) {
    /**
     * Returns the parsed BatteryChargerState's toString output rather than single fields, so its
     * format follows the protobuf library.
     */
    override fun convert(value: ByteArray?): String {
        return messages.BatteryChargerState.parseFrom(value).toString()
    }
}

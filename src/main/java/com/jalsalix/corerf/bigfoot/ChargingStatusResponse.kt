package com.jalsalix.corerf.bigfoot

import device.telemetry.BatteryStatus
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

class ChargingStatusResponse(
    request: CoreRFRequest<String>,
    private val bigfoot: CoreRFBigfoot,
    private val innerRequest: BigfootRequest<*>
) : ByteArrayCommandResponse<String>(request) {
    /**
     * Returns the parsed BatteryStatus's toString output rather than single fields, so its
     * format follows the protobuf library.
     */
    override fun convert(value: ByteArray?): String {
        return BatteryStatus.parseFrom(value).toString()
    }
}

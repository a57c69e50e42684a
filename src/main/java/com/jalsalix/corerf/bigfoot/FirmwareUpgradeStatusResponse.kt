package com.jalsalix.corerf.bigfoot

import com.jalsalix.corerf.adaptive.messages
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

class FirmwareUpgradeStatusResponse(
    request: CoreRFRequest,
    private val bigfoot: CoreRFBigfoot,
    private val innerRequest: BigfootRequest<Any?>
) : ByteArrayCommandResponse<String>(request) {
    /**
     * Returns the parsed FirmwareUpgradeStatus's toString output as is; no field is checked or
     * interpreted here.
     */
    override fun convert(value: ByteArray?): String {
        return messages.FirmwareUpgradeStatus.parseFrom(value).toString()
    }
}

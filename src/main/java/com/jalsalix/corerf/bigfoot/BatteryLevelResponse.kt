/*
 * Converts the battery-level command reply into a Battery. All parsing, including how a null reply
 * is treated, is left to the toBattery extension.
 */
package com.jalsalix.corerf.bigfoot

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.marshaller.toBattery
import com.jalsalix.corerf.bigfoot.model.Battery
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

class BatteryLevelResponse(
    request: CoreRFRequest<Battery>,
    private val bigfoot: CoreRFBigfoot,
    private val innerRequest: BigfootRequest<*>
) : ByteArrayCommandResponse<Battery>(request) {

    override fun convert(value: ByteArray?): Battery {
        return value.toBattery()
    }
}

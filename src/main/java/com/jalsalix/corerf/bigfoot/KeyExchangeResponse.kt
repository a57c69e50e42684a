/*
 * Converts the device's raw key-exchange reply into an Int by parsing it as a ModpGroupMessage and
 * reading modpGroupNumber; a malformed payload's parse exception propagates out of convert.
 */
package com.jalsalix.corerf.bigfoot

import device.telemetry.ModpGroupMessage
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse
import kotlin.coroutines.Continuation

internal class KeyExchangeResponse(private val continuation: Continuation<Int>, request: CoreRFRequest<Int>) : ByteArrayCommandResponse<Int>(request) {

  public override fun convert(response: ByteArray?) = ModpGroupMessage.parseFrom(response).modpGroupNumber

}

/*
 * Parses the raw reply to an authentication start as a NonceExchange message and returns its
 * deviceNonce field as a plain ByteArray.
 */
package com.jalsalix.corerf.bigfoot

import device.telemetry.NonceExchange
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

internal class AuthenticationAckResponse(private val startAuthRequest: AuthenticationRequest, request: CoreRFRequest<ByteArray>) : ByteArrayCommandResponse<ByteArray>(request) {

  public override fun convert(response: ByteArray?) = NonceExchange.parseFrom(response).deviceNonce.toByteArray()

}

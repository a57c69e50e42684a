/*
 * Turns the raw authentication-challenge reply into a Boolean.
 */
package com.jalsalix.corerf.bigfoot

import com.jalsalix.corerf.bigfoot.Message.Action.ACK
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse
import kotlin.coroutines.Continuation

class AuthenticationChallengeResponse(private val continuation: Continuation<Boolean>, request: CoreRFRequest<Boolean>) :
    ByteArrayCommandResponse<Boolean>(request) {
    /**
     * Gives true only when bytes are present, decode to a Message and carry action ACK. Null bytes
     * or a decode that returns null both give false rather than an error.
     */
    override fun convert(response: ByteArray?): Boolean {
        response?.let {
            val message = Message.decode(response)
            return message?.let {
                message.action == ACK
            } ?: false
        } ?: let {
            return false
        }
    }
}

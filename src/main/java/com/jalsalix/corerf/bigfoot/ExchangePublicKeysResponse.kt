/*
 * Turns the device's public-key reply into the shared secret. It parses the reply as
 * PublicKeyInfo, hands the key to the Authentication helper, and then reads sharedSecret from that
 * helper.
 */
package com.jalsalix.corerf.bigfoot

import device.telemetry.PublicKeyInfo
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.response.command.ByteArrayCommandResponse

class ExchangePublicKeysResponse(
    private val authHelper: Authentication,
    private val exchangePKrequest: ExchangePublicKeysRequest,
    request: CoreRFRequest<ByteArray>
) : ByteArrayCommandResponse<ByteArray>(request) {

    override fun convert(response: ByteArray?): ByteArray {
        // A malformed payload makes parseFrom throw InvalidProtocolBufferException, so no key
        // reaches the helper.
        val publicKey = PublicKeyInfo.parseFrom(response)
        publicKey.publicKey.toByteArray().let {
            logger.debug("devicePublicKey is ${it.toHex()}", tag = "\ud83d\udcde")
            authHelper.receiveOtherPublicKey(it)
        }
        return authHelper.sharedSecret
    }
}

package app.ripley

import device.telemetry.NonceExchange
import net.sydalor.ResponseHandler

/**
 * Reads the shoe's answer to START_AUTHENTICATION: the phone's nonce under the key and the
 * shoe's own nonce, which the phone must answer in the challenge.
 */
class DeviceNonceParser(callback: DeviceNonceResponseCallback) : ResponseHandler<NonceExchange>(callback) {
    override fun parse(data: Any?): NonceExchange = NonceExchange.parseFrom(data as ByteArray)
}

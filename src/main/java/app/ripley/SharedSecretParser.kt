package app.ripley

import device.telemetry.PublicKeyInfo
import net.sydalor.ResponseHandler
import java.math.BigInteger
import javax.crypto.spec.DHPublicKeySpec

/**
 * Reads the shoe's public key from the EXCHANGE_PUBLIC_KEY reply and agrees the shared secret with
 * the phone's own key pair; the auth key is the MD5 digest of that secret.
 */
class SharedSecretParser(
    callback: SharedSecretResponseCallback,
    private val keys: DhKeyExchange,
) : ResponseHandler<ByteArray>(callback) {
    override fun parse(data: Any?): ByteArray {
        val devicePublicKey = PublicKeyInfo.parseFrom(data as ByteArray).publicKey.toByteArray()
        val spec = DHPublicKeySpec(BigInteger(1, devicePublicKey), keys.params.p, keys.params.g)
        keys.keyAgreement.doPhase(keys.keyFactory.generatePublic(spec), true)
        return keys.digest.digest(keys.keyAgreement.generateSecret())
    }
}

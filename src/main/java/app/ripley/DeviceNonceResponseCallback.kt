package app.ripley

import callback.Callback
import device.telemetry.NonceExchange
import java.util.concurrent.CompletableFuture

/**
 * Completes [future] with the shoe's nonce, or with the failure of the request.
 */
class DeviceNonceResponseCallback(
    private val device: RipleyDevice,
    private val future: CompletableFuture<ByteArray>,
) : Callback<NonceExchange> {
    override fun onSuccess(response: NonceExchange) {
        future.complete(response.deviceNonce.toByteArray())
    }

    override fun onFailure(throwable: Throwable) {
        future.completeExceptionally(throwable)
    }
}

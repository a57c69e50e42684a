package app.ripley

import callback.Callback
import java.util.concurrent.CompletableFuture

/**
 * Completes [future] with the agreed auth key, or with the failure of the exchange.
 */
class SharedSecretResponseCallback(
    private val device: RipleyDevice,
    private val future: CompletableFuture<ByteArray>,
) : Callback<ByteArray> {
    override fun onSuccess(response: ByteArray) {
        future.complete(response)
    }

    override fun onFailure(throwable: Throwable) {
        future.completeExceptionally(throwable)
    }
}

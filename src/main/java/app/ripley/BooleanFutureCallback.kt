/*
 * Passes a Boolean listener result straight into a CompletableFuture, and forwards failures
 * unchanged, with no mapping or logging.
 */
package app.ripley

import java.util.concurrent.CompletableFuture
import response.ResponseListener

class BooleanFutureCallback(
    val future: CompletableFuture<Boolean>,
) : ResponseListener<Boolean> {
    override fun onSuccess(value: Boolean) {
        future.complete(value)
    }

    override fun onFailure(error: Throwable) {
        future.completeExceptionally(error)
    }
}

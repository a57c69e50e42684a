/*
 * Passes a Boolean listener result into a CompletableFuture. A success completes the future with
 * the value. A failure completes it exceptionally: a timeout is turned into a typed exception, and
 * any other error is logged and passed on.
 */
package app.ripley

import androidx.lifecycle.getCoreLogger
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeoutException
import response.ResponseListener

class AckFutureCallback(
    val future: CompletableFuture<Boolean>,
) : ResponseListener<Boolean> {
    override fun onSuccess(value: Boolean) {
        future.complete(value)
    }

    override fun onFailure(error: Throwable) {
        future.completeExceptionally(
            if (error is TimeoutException) {
                // A timeout becomes AuthenticationTimedOutException with encoded stage 4, which
                // maps to the fourth StageOfAuthentication constant.
                AuthenticationTimedOutException(4)
            } else {
                error.also {
                    // Non-timeout errors are logged as reportable under the "Authentication" key
                    // and then forwarded unchanged.
                    getCoreLogger().logError("TODO", it, isReportable = true, key = "Authentication")
                }
            },
        )
    }
}

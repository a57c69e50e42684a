package playback

import app.ripley.RipleyDevice
import response.ResponseListener
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException

/**
 * Stops the shoe's user animation and completes [future] with the shoe's answer. A failed stop is
 * asked for again, [attempts] times in all; the last failure fails the future.
 */
class UserAnimationStopper(
    private val device: RipleyDevice,
    private val future: CompletableFuture<Any>,
    private val attempts: Int,
) : Runnable {
    override fun run() {
        for (attempt in 1..attempts) {
            val stopped = CompletableFuture<Boolean>()
            device.unsubscribe(object : ResponseListener<Boolean> {
                override fun onSuccess(response: Boolean) {
                    stopped.complete(response)
                }

                override fun onFailure(throwable: Throwable) {
                    stopped.completeExceptionally(throwable)
                }
            })
            try {
                future.complete(stopped.get())
                return
            } catch (error: ExecutionException) {
                if (attempt == attempts) future.completeExceptionally(error.cause ?: error)
            }
        }
    }
}

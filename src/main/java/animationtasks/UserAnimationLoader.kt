/*
 * Reads a shoe's user animation with readPhy and completes a future with it, retrying after
 * failures and completing exceptionally with the last error.
 */
package animationtasks

import adapt.device.UserAnimation
import app.ripley.RipleyDevice
import response.ResponseListener
import java.util.concurrent.CompletableFuture

/**
 * Reads the shoe's user animation into [future], asking again after a failure, [attempts] in all.
 */
class UserAnimationLoader(
    private val device: RipleyDevice,
    private val future: CompletableFuture<UserAnimation>,
    private val attempts: Int,
) : Runnable {
    override fun run() = read(attempts)

    private fun read(left: Int) {
        device.readPhy(object : ResponseListener<UserAnimation> {
            override fun onSuccess(response: UserAnimation) {
                future.complete(response)
            }

            override fun onFailure(throwable: Throwable) {
                // With attempts 3, reads run with left 3, 2, then 1, whose failure ends it;
                // attempts 0 or 1 means one read.
                if (left > 1) read(left - 1) else future.completeExceptionally(throwable)
            }
        })
    }
}

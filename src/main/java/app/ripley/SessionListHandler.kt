/*
 * Reading the sessions blocks: each read registers a one-shot listener through
 * setStateChangeListener and waits on a future. For that reason onSuccess moves the loop onto the
 * device's ioExecutor.
 */
package app.ripley

import adapt.device.SessionId
import adapt.device.SessionInfo
import callback.Callback
import response.ResponseListener
import response.ValueResponse
import java.util.concurrent.CompletableFuture

/**
 * Turns the shoe's list of session ids into the information of each session, read one after
 * another; the first failure fails the whole list.
 */
class SessionListHandler(
    private val device: RipleyDevice,
    private val request: ResponseListener<List<SessionInfo>>,
) : Callback<List<Int>> {
    override fun onSuccess(response: List<Int>) {
        device.ioExecutor.execute {
            try {
                request.onSuccess(response.map { read(SessionId(it)) })
            } catch (error: Throwable) {
                // CompletableFuture.get wraps a failure in an ExecutionException, so its cause is
                // passed on instead.
                request.onFailure(error.cause ?: error)
            }
        }
    }

    override fun onFailure(throwable: Throwable) = request.onFailure(throwable)

    private fun read(id: SessionId): SessionInfo {
        val info = CompletableFuture<SessionInfo>()
        device.setStateChangeListener(object : ValueResponse<SessionInfo, SessionId> {
            override val value = id

            override fun onSuccess(response: SessionInfo) {
                info.complete(response)
            }

            override fun onFailure(throwable: Throwable) {
                info.completeExceptionally(throwable)
            }
        })
        // Waits without a timeout until the listener has completed the future.
        return info.get()
    }
}

package app.ripley

import response.CompletableResponse
import response.ValueCompletion

/**
 * Hands a transfer's events on to [request] and frees the device's transfer slot when the
 * transfer completes or fails, so the next one can start.
 */
class ResponseHandlerCallback(
    private val request: ValueCompletion<Boolean, *, Unit>,
    private val device: RipleyDevice,
) : CompletableResponse<Boolean, Unit> {
    override fun onStart() = request.onStart()

    override fun onProgress(percentage: Float, total: Float) = request.onProgress(percentage, total)

    override fun onComplete(complete: Unit) {
        device.transfer?.unregister()
        device.transfer = null
        request.onComplete(complete)
    }

    override fun onSuccess(response: Boolean) = request.onSuccess(response)

    override fun onFailure(throwable: Throwable) {
        device.transfer?.unregister()
        device.transfer = null
        request.onFailure(throwable)
    }
}

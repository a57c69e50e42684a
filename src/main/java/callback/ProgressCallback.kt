package callback

/**
 * Adds start, progress and completion events on top of the single response or failure.
 */
interface ProgressCallback<Response, Complete>: Callback<Response> {
    fun onStart()
    fun onProgress(percentage: Float, total: Float)
    fun onComplete(complete: Complete)
}

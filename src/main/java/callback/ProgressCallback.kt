/*
 * Adds start, progress and completion notifications to a Callback's success and failure.
 */
package callback

interface ProgressCallback<in Response, in Complete>: Callback<Response> {
    fun onStart()
    fun onProgress(percentage: Float, total: Float)
    fun onComplete(complete: Complete)
}

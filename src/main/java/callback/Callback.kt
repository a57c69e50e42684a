package callback

/**
 * Callback interface for asynchronous operations that return a result or failure.
 */
interface Callback<in Response> {
    /**
     * Called with the response of the operation.
     *
     * @param response The response from the operation.
     */
    fun onSuccess(response: Response)

    /**
     * Called when the operation fails.
     *
     * @param throwable The error encountered during the operation.
     */
    fun onFailure(throwable: Throwable)
}

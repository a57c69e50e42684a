package app.network.callback

interface Callback<Response> {

    /**
     * Called with the received response.
     * @param response - received response.
     */
    fun onSuccess(response: Response)

    /**
     * Called with an error.
     * @param throwable - error.
     */
    fun onFailure(throwable: Throwable)
}

package net.sydalor

import callback.Callback
import app.result2.NoResultException

/**
 * Handles parsing a response and passing it to a [Callback].
 *
 * @constructor Constructs a [ResponseHandler] given a [Callback] to be used to return the
 * parsed data.
 *
 * @param request The [Callback] to deliver parsed data to or
 * to notify about parsing errors.
 */
abstract class ResponseHandler<Response>(
    val request: Callback<Response>,
) {
    /**
     * Handles the response data. The responseData
     * parameter is parsed and, if non-null, returned in the [Callback].
     *
     * @param responseData The data received as a response.
     */
    open fun onResponse(responseData: ByteArray?) {
        // Absent data fails here without calling parse.
        if (responseData == null) {
            request.onFailure(Exception("Response not present"))
            return
        }

        // Any throwable from parse goes to onFailure instead of propagating, and a null result
        // becomes NoResultException, so each call ends in exactly one callback.
        val result = runCatching {
            parse(responseData)
        }.getOrElse { throwable ->
            request.onFailure(throwable)
            return
        }
            ?: return request.onFailure(NoResultException())

        request.onSuccess(result)
    }

    /** Parses data received in a response. */
    abstract fun parse(data: Any?): Response?

    /** Helper method for safely propagating exceptions into the request callback.*/
    fun fail(throwable: Throwable) = request.onFailure(throwable)
}

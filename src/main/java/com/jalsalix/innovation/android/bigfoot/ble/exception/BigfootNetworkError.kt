/*
 * Wraps a failed Retrofit response, putting its status code and the string form of its error body
 * into the message.
 */
package com.jalsalix.innovation.android.bigfoot.ble.exception

import retrofit2.Response

internal class BigfootNetworkError(response: Response<*>) : Exception(
    "Failed call with error-code: ${response.code()} and response body of ${response.errorBody()}"
)

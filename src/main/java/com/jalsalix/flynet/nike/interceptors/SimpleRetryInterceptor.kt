/*
 * Resends a request until it succeeds or maxNumberOfRetries extra attempts are used, reporting
 * each failure to the optional listener before retrying.
 */
package com.jalsalix.flynet.nike.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class SimpleRetryInterceptor @JvmOverloads constructor(private val maxNumberOfRetries: Int, private val requestFailedListener: OnRequestFailedListener? = null) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        var response = chain.proceed(request)
        var counter = 0

        while (!response.isSuccessful && counter < maxNumberOfRetries) {
            counter++
            requestFailedListener?.onRequestFailed(response, counter)
            response.close()
            response = chain.proceed(request)
        }

        return response
    }

    fun interface OnRequestFailedListener {
        fun onRequestFailed(response: Response, attempts: Int)
    }
}

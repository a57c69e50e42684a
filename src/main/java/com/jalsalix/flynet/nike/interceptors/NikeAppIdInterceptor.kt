/*
 * Sets the appid header to the constructor value when the request lacks it or holds only a blank
 * value, replacing the blank one.
 */
package com.jalsalix.flynet.nike.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class NikeAppIdInterceptor(private val appId: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestHeader = chain.request().header("appid")
        if (requestHeader.isNullOrBlank()) {
            val requestBuilder = chain.request().newBuilder()
            requestBuilder.removeHeader("appid").addHeader("appid", appId)
            return chain.proceed(requestBuilder.build())
        }
        // A non-blank appid is forwarded as is.
        return chain.proceed(chain.request())
    }
}

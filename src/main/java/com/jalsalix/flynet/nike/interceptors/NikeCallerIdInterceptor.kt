/*
 * Adds a caller-id header built from app name, platform and version when the request has none.
 */
package com.jalsalix.flynet.nike.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class NikeCallerIdInterceptor(private val appName: String,
                              private val appVersion: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val requestHeader = chain.request().header("nike-api-caller-id")
        // Only a missing header is added; an existing one, even empty, is kept.
        if (requestHeader == null) {
            val requestBuilder = chain.request().newBuilder()
            requestBuilder.addHeader("nike-api-caller-id", "nike:$appName:android:$appVersion")
            return chain.proceed(requestBuilder.build())
        }
        return chain.proceed(chain.request())
    }
}

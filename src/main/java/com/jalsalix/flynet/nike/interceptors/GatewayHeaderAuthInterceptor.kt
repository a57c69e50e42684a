/*
 * Fills in the appid header and a Bearer Authorization header from the provider, leaving either
 * alone when the incoming request already carries it.
 */
package com.jalsalix.flynet.nike.interceptors

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class GatewayHeaderAuthInterceptor(private val authProvider: AuthProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        requestBuilder.addAppId(request)
        requestBuilder.addAccessToken(request)

        return chain.proceed(requestBuilder.build())
    }

    /**
     * Checks the original request, not the builder, to decide whether appid is already set.
     */
    private fun Request.Builder.addAppId(request: Request) {
        if (request.header("appid") == null) {
            removeHeader("appid").addHeader("appid", authProvider.appId)
        }
    }

    private fun Request.Builder.addAccessToken(request: Request) {
        val accessToken = authProvider.accessToken
        // A null token adds no header; for token "abc" the value becomes "Bearer abc", the form
        // the refresh interceptor later looks for.
        if (accessToken != null && request.header("Authorization") == null) {
            removeHeader("Authorization").addHeader("Authorization", AUTHORIZATION_BEARER_PREFIX + accessToken)
        }
    }

    companion object {
        const val AUTHORIZATION_BEARER_PREFIX = "Bearer "
    }
}

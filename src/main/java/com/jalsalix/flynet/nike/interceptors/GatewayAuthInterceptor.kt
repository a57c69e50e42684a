/*
 * Appends the provider's access token as the access_token query parameter when one is present,
 * otherwise forwards the request untouched.
 */
package com.jalsalix.flynet.nike.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class GatewayAuthInterceptor(private val authProvider: AuthProvider) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        if (authProvider.accessToken != null) {
            // addQueryParameter appends rather than replaces, so an existing access_token
            // parameter stays alongside the added one.
            requestBuilder.url(chain.request().url
                    .newBuilder()
                    .addQueryParameter(ACCESS_TOKEN_PARAM, authProvider.accessToken)
                    .build())
        }

        return chain.proceed(requestBuilder.build())
    }

    companion object {
        const val ACCESS_TOKEN_PARAM = "access_token"
    }
}

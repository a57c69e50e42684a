/*
 * Adds a Basic Authorization header built from the provider's user and password, base64-encoded
 * without line wrapping, then passes the request on.
 */
package com.jalsalix.flynet.nike.interceptors

import android.util.Base64
import okhttp3.Interceptor
import okhttp3.Response

class BasicAuthInterceptor(private val authProvider: AuthProvider) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val requestBuilder = chain.request().newBuilder()

        val basicAuthUser = authProvider.basicAuthUser
        // Both user and password must be non-empty, otherwise the request goes out unchanged.
        if (!basicAuthUser.isNullOrEmpty()) {
            val basicAuthPassword = authProvider.basicAuthPassword
            if (!basicAuthPassword.isNullOrEmpty()) {
                val accessString = String.format("%s:%s", authProvider.basicAuthUser, authProvider.basicAuthPassword)
                // For user "u" and password "p" the header value is "Basic dTpw"; addHeader keeps
                // any Authorization header already on the request.
                requestBuilder.addHeader("Authorization", AUTHORIZATION_BASIC_PREFIX + Base64.encodeToString(accessString.toByteArray(), Base64.NO_WRAP))
            }
        }

        return chain.proceed(requestBuilder.build())
    }

    companion object {
        const val AUTHORIZATION_BASIC_PREFIX = "Basic "
    }
}

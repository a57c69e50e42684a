/*
 * Retries a request that comes back 401 with a refreshed access token, rewriting the token
 * wherever the request carries it: the access_token query parameter, a Bearer Authorization
 * header, or both. Each pass reads refreshedAccessToken from the provider, swaps it in, closes the
 * failed response and sends again, up to maxNumberOfRetries passes (three by default). The last
 * response is returned whatever its status, so a caller can still receive a 401.
 */
package com.jalsalix.flynet.nike.interceptors

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class OAuthRefreshInterceptor(private val maxNumberOfRetries: Int,
                              private val authProvider: AuthProvider) : Interceptor {

    constructor(authProvider: AuthProvider) : this(DEFAULT_MAX_NUMBER_OF_RETRIES, authProvider)

    override fun intercept(chain: Interceptor.Chain): Response {
        var currentRequest = chain.request()
        var currentResponse = chain.proceed(currentRequest)
        // counter rises on every pass, including passes where the provider returned no token and
        // nothing was resent, so a null token still uses up retries.
        var counter = 0

        // Any 401 is already unsuccessful, so the loop in effect keys on code 401; other failures
        // return at once.
        while (!currentResponse.isSuccessful && currentResponse.code == 401 && counter < maxNumberOfRetries) {
            val refreshToken = authProvider.refreshedAccessToken
            if (refreshToken != null) {
                // When the token sits in neither place, the same request is resent unchanged.
                if (isAccessTokenInUrl(currentRequest)) {
                    currentRequest = replaceAccessTokenInQuery(currentRequest, refreshToken)
                }

                if (isAccessTokenInHeader(currentRequest)) {
                    currentRequest = replaceAccessTokenInHeader(currentRequest, refreshToken)
                }

                // The failed response must be closed before proceeding again, or its body and
                // connection stay held.
                currentResponse.close()
                currentResponse = chain.proceed(currentRequest)
            }
            counter++
        }

        return currentResponse
    }

    fun isAccessTokenInUrl(request: Request): Boolean {
        return request.url.queryParameterNames.contains(GatewayAuthInterceptor.ACCESS_TOKEN_PARAM) ?: false
    }

    fun isAccessTokenInHeader(request: Request): Boolean {
        return request.header("Authorization")?.contains(GatewayHeaderAuthInterceptor.AUTHORIZATION_BEARER_PREFIX) ?: false
    }

    fun replaceAccessTokenInQuery(request: Request, updatedAccessToken: String): Request {
        return request.newBuilder()
                .url(request.url.toString().replace("(?i)access_token=[^&]+".toRegex(), "${GatewayAuthInterceptor.ACCESS_TOKEN_PARAM}=$updatedAccessToken"))
                .build()
    }

    /**
     * Replace the accessToken in the request's Authorization Header with the updatedAccessToken
     * The request is returned unchanged if its Authorization Header doesn't contain the "Bearer " prefix
     *
     * @param request           The request that's being retried
     * @param updatedAccessToken   The new accessToken to be send in the request's Authorization Header
     * @return  Request with updated Authorization Header
     */
    fun replaceAccessTokenInHeader(request: Request, updatedAccessToken: String): Request {
        if (request.header("Authorization")?.contains(GatewayHeaderAuthInterceptor.AUTHORIZATION_BEARER_PREFIX) == true) {
            return request
                    .newBuilder()
                    .removeHeader("Authorization")
                    .addHeader("Authorization", GatewayHeaderAuthInterceptor.AUTHORIZATION_BEARER_PREFIX + updatedAccessToken)
                    .build()
        }

        return request
    }

    companion object {
        private const val DEFAULT_MAX_NUMBER_OF_RETRIES = 3
    }
}

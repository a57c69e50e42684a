/*
 * Builds a new OkHttpClient on every call, adding application interceptors in a fixed order: app
 * id, caller id, optional user agent, optional auth group, then optional trace id.
 */
package com.jalsalix.flynet.nike.util

import app.network.interceptor.UserAgentInterceptor
import app.useragent.UserAgent
import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.flynet.nike.interceptors.BasicAuthInterceptor
import com.jalsalix.flynet.nike.interceptors.GatewayAuthInterceptor
import com.jalsalix.flynet.nike.interceptors.GatewayHeaderAuthInterceptor
import com.jalsalix.flynet.nike.interceptors.NikeAppIdInterceptor
import com.jalsalix.flynet.nike.interceptors.NikeCallerIdInterceptor
import com.jalsalix.flynet.nike.interceptors.OAuthRefreshInterceptor
import com.jalsalix.flynet.nike.interceptors.TraceIdInterceptor

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

object NikeOkHttpClientHelper {

    @JvmStatic
    @JvmOverloads
    fun getOkHttpClient(
        appId: String,
        appName: String,
        appVersion: String,
        appVersionCode: Int,
        screenDensity: Float,
        authProviderImpl: AuthProvider? = null,
        addUserAgent: Boolean? = true,
        addHttpAuth: Boolean? = true,
        addAuth: Boolean? = true,
        addTraceId: Boolean? = true,
        connectionPool: ConnectionPool? = null
    ) =

        OkHttpClient.Builder().apply {
            // Always added, and before any optional interceptor; OkHttp runs application
            // interceptors in the order added, so reordering these calls changes which one sees
            // the request first.
            addInterceptor(NikeAppIdInterceptor(appId))
            addInterceptor(NikeCallerIdInterceptor(appName, appVersion))
            if (addUserAgent == true) {
                addInterceptor(
                    UserAgentInterceptor(
                        UserAgent(
                            appName,
                            appVersion,
                            appVersionCode
                        )
                    )
                )
            }

            // A null provider skips this whole block, so addHttpAuth and addAuth are ignored:
            // provider null with addAuth true adds none of the four.
            authProviderImpl?.let { authProvider ->
                if (addHttpAuth == true) {
                    addInterceptor(BasicAuthInterceptor(authProvider))
                }
                if (addAuth == true) {
                    addInterceptor(GatewayAuthInterceptor(authProvider))
                    addInterceptor(GatewayHeaderAuthInterceptor(authProvider))
                    addInterceptor(OAuthRefreshInterceptor(authProvider))
                }
            }

            if (addTraceId == true) {
                addInterceptor(TraceIdInterceptor())
            }

            // When null the builder keeps its own default pool, so clients from separate calls
            // share connections only if the caller passes the same pool.
            connectionPool?.let {
                connectionPool(it)
            }
        }.build()
}

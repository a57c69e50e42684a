/*
 * Holds the settings supplied when logging and networking are set up: application and session
 * identity, app version, debug flag, token provider and an optional OkHttp interceptor.
 */
package app.logging

import android.app.Application
import okhttp3.Interceptor
import app.adapt.network.TokenProvider

data class AdaptConfig(
    val application: Application,
    val applicationId: String = "com.example.fitapp",
    val sessionId: String,
    val appName: String,
    val appVersion: String = "1.29.2",
    val appVersionCode: Int = 2016636235,
    val isDebug: Boolean = false,
    val authProvider: TokenProvider,
    val loggingInterceptor: Interceptor? = null
) {
}

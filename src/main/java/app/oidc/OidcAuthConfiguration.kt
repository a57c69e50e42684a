/*
 * Bundles everything OIDC sign-in needs into two parts. Dependencies supplies the shared services:
 * the HTTP client, coroutine scope, telemetry, logging, the application, the error callback and a
 * request handler. Settings2 holds the client-side provider settings, meaning the redirect URI,
 * request code, client id, scopes, base URL and stack, plus a clearSession hook for dropping the
 * session.
 */
package app.oidc

import android.app.Application
import android.net.Uri
import app.logging.Logger3 as Logger
import telemetry.TelemetrySink
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import request.queue.RequestHandler

data class OidcAuthConfiguration(
    val dependencies: Dependencies,
    val settings: Settings2
){

    interface Dependencies {
        val httpClient: OkHttpClient
        val coroutineScope: CoroutineScope
        val telemetryProvider: TelemetrySink
        val logger: Logger
        val application: Application
        val authErrorCallback: OidcAuthCallbacks.AuthErrorCallback
        val loginStore: RequestHandler
    }

    interface Settings2 {
        val redirectUri: Uri
        val requestCode: Int
        val clientId: String
        val scopes: List<String>
        /** The provider's address; its discovery document lies under it. */
        val baseUrl: String
        /** Which provider stack this is (OIDCRepositoryImpl.STACK_GLOBAL or STACK_CHINA). */
        val stack: Int
        fun clearSession()
    }
}

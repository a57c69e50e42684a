/*
 * An OkHttp interceptor that adds the fixed APP_ID as the appid header and a Bearer access token
 * from TokenProvider, each only when the request lacks that header.
 */
package app.adapt.network

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Centralized location to modify request headers such as:
 * - appid
 * - Authorization Bearer -> Access Token
 */
@Instrumented
class AuthHeaderInterceptor(val tokenProvider: TokenProvider) : Interceptor {

    companion object {
        private const val APP_ID = "com.example.app"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        if (request.header("appid") == null) {
            builder.removeHeader("appid")
            // ensureSession runs only on this path, before the header is added, so requests that
            // already carry an appid skip it.
            tokenProvider.ensureSession()
            builder.addHeader("appid", APP_ID)
        }

        val accessToken = tokenProvider.getAccessToken()
        // When getAccessToken returns null, the request goes out with no Authorization header
        // added.
        if (accessToken != null && request.header("Authorization") == null) {
            builder.removeHeader("Authorization").addHeader("Authorization", "Bearer $accessToken")
        }

        return chain.proceed(OkHttp3Instrumentation.build(builder))
    }
}

/*
 * An OkHttp interceptor that asks TokenProvider to refresh its token before every request, then
 * forwards a rebuilt copy of the request with the same headers.
 */
package app.adapt.network

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Refreshes auth state before forwarding requests.
 */
@Instrumented
class AuthRefreshInterceptor(val tokenProvider: TokenProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

        tokenProvider.ensureFreshToken()

        return chain.proceed(OkHttp3Instrumentation.build(builder))
    }
}

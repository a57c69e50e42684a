/*
 * An OkHttp interceptor that sets the User-Agent header on each request to the provider's string,
 * then passes the rebuilt request down the chain.
 */
package app.network.interceptor

import app.useragent.UserAgent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

@Instrumented
class UserAgentInterceptor(private val userAgentProvider: UserAgent) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any existing User-Agent instead of adding a second value.
        val original = chain.request()
        // Request customization: add request headers
        val requestBuilder = original.newBuilder()
                .header("User-Agent", userAgentProvider.userAgent)

        // New Relic Util
        val request: Request =
            if (requestBuilder is Request.Builder) OkHttp3Instrumentation.build(requestBuilder) else requestBuilder.build()

        // The request is built through OkHttp3Instrumentation when possible so that New Relic can
        // record it.
        return chain.proceed(request)
    }

}

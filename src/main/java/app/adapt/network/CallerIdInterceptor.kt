/*
 * An OkHttp interceptor that tags each request lacking a caller id header with one built from the
 * constructor's name and version.
 */
package app.adapt.network

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds a caller id header built from the app name and version when the request has none.
 */
@Instrumented
class CallerIdInterceptor(val name: String, val version: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Only a missing header counts here. An empty or blank value is kept as is, unlike in
        // AppIdInterceptor.
        if (chain.request().header(KEY_CALLER_ID) == null) {
            val builder: Request.Builder = chain.request().newBuilder()
            // With name "shop" and version "2.1", the header value becomes
            // example:shop:android:2.1.
            builder.addHeader(KEY_CALLER_ID, "example:$name:android:$version")
            return chain.proceed(OkHttp3Instrumentation.build(builder))
        } else {
            return chain.proceed(chain.request())
        }
    }

    companion object {
        private const val KEY_CALLER_ID = "nike-api-caller-id"
    }
}

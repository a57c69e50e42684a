/*
 * An OkHttp interceptor that fills in the appid header from the constructor value when the
 * outgoing request lacks one, and leaves any non-blank value as the caller set it.
 */
package app.adapt.network

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Sets the configured appid header when the request has none or a blank one.
 */
@Instrumented
class AppIdInterceptor(val appId: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val existingAppId = chain.request().header(KEY_APPID)
        // Null, empty and whitespace-only values all count as missing. removeHeader clears a blank
        // entry first, so the request ends up with a single appid header.
        return if (existingAppId.isNullOrBlank()) {
            val builder: Request.Builder = chain.request().newBuilder()
            builder.removeHeader(KEY_APPID).addHeader(KEY_APPID, appId)
            chain.proceed(OkHttp3Instrumentation.build(builder))
        } else {
            chain.proceed(chain.request())
        }
    }

    companion object {
        private const val KEY_APPID = "appid"
    }
}

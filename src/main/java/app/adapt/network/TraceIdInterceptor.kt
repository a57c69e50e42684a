/*
 * An OkHttp interceptor that gives each request lacking an X-B3-TraceId header a random
 * sixteen-character lowercase hex id, and leaves existing ids untouched.
 */
package app.adapt.network

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds a random 16-digit hex trace id header when the request has none.
 */
@Instrumented
class TraceIdInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(KEY_TRACE_ID) == null) {
            val builder: Request.Builder = request.newBuilder()
            var i = 0
            var traceId = ""
            // Math.random() lies in [0, 1), so scaling by 16 and flooring picks an index from 0 to
            // 15. For example, 0.5 gives 8 and picks '8'.
            val chars = "0123456789abcdef"

            // i is raised before the check, so the body runs for i = 1 through 16 and appends
            // sixteen characters.
            do {
                i++
                traceId = traceId + chars[Math.floor(Math.random() * chars.length).toInt()]
            } while (i <= 15)

            builder.addHeader(KEY_TRACE_ID, traceId)
            return chain.proceed(OkHttp3Instrumentation.build(builder))
        } else {
            return chain.proceed(request)
        }
    }

    companion object {
        private const val KEY_TRACE_ID = "X-B3-TraceId"
    }
}

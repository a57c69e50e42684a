package gzip

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Response

@Instrumented
class GzipInterceptor : Interceptor {

    /**
     * Only the request is changed here; the response is passed back untouched.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // If there is no body or the body already has a content encoding, return the original request without wrapping the body.
        if (originalRequest.body == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest)
        }

        // If we are here, it means we have a body and the body is not compressed yet.
        // Therefore, we can wrap the body of the original request with a gzipRequestBody.
        // This will, under the hood, compress whatever data is automatically written to the gzipped sink and
        // eventually passed onto the original body's sink.
        val newRequestBuilder = originalRequest.newBuilder()
            .header("Content-Encoding", "gzip")
            .method(originalRequest.method, GzipRequestBody(originalRequest.body))

        val instrumented = OkHttp3Instrumentation.build(newRequestBuilder)
        return chain.proceed(instrumented)
    }

}

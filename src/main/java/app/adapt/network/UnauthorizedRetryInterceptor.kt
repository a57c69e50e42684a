/*
 * An OkHttp interceptor that sends the request once and, while the answer is 401, asks
 * TokenProvider for a new access token and resends. It stops after maxRetries refresh attempts.
 */
package app.adapt.network

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Retries a request with a refreshed token while the response is 401, up to maxRetries times.
 */
@Instrumented
class UnauthorizedRetryInterceptor(val tokenProvider: TokenProvider) : Interceptor {
    val maxRetries = 3
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var response = chain.proceed(request)
        var nTries = 0

        // nTries counts refresh calls, not resends. A null token still uses up an attempt but
        // sends nothing, so with maxRetries 3 the request goes out at most four times.
        while (!response.isSuccessful && response.code == 401 && nTries < maxRetries) {
            val authToken = tokenProvider.refreshAccessToken()
            nTries++
            if (authToken != null) {
                // The header is swapped only when the request already carries a Bearer
                // Authorization. Otherwise the unchanged request is resent.
                request.header("Authorization")?.let {
                    if (it.startsWith("Bearer ") && request.header("Authorization")?.startsWith("Bearer ") == true) {

                        val builder =
                            request.newBuilder().removeHeader("Authorization").addHeader("Authorization", "Bearer $authToken")
                        request = OkHttp3Instrumentation.build(builder)
                    }
                }
                // Closes the previous response before proceeding again, so its body and connection
                // are released.
                response.close()
                response = chain.proceed(request)
            }
        }

        return response
    }
}

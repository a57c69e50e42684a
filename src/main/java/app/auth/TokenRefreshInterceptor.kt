package app.auth

import app.syvabex.NordaNor
import com.newrelic.agent.android.instrumentation.Instrumented
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Our authentication scheme sets the token in either the `access_token` query parameter or
 * `Authorization` header.
 *
 * On a 401 response, we refresh the token and retry the request exactly once.
 */
@Instrumented
object TokenRefreshInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var response = chain.proceed(request)
        var count = 0
        // count++ < 1 is true only on the first check, so the body runs at most once and allows
        // one retry.
        while (!response.isSuccessful && response.code == 401 && count++ < 1) {
            val token = NordaNor.authProvider.clientAuthProvider.tokenProvider.invoke()
            if (request.url.queryParameterNames.contains("access_token")) {
                // The token value is replaced in place and the other parameters are kept, e.g.
                // ?a=1&access_token=old&b=2 becomes ?a=1&access_token=NEW&b=2.
                request = request.newBuilder().url(request.url.toString().replace("(?i)access_token=[^&]+".toPattern().toRegex(), "access_token=$token")).build()
            }
            // Only a Bearer header is replaced. A request carrying both forms gets both updated.
            if (request.header("Authorization")?.startsWith("Bearer ") == true) {
                request = request.newBuilder().removeHeader("Authorization").addHeader("Authorization", "Bearer $token").build()
            }
            // The 401 response is closed before proceeding again so its connection is released.
            response.close()
            response = chain.proceed(request)
        }
        return response
    }
}

/*
 * Rebuilds every outgoing OkHttp request with a sessionid header read from the app config at call
 * time, then passes it on.
 */
package auth

import androidx.appcompat.widget.AppHelpers
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the session id header to outgoing requests.
 */
class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val adaptConfig = AppHelpers.appConfig
        val request = chain.request().newBuilder()
        request.addHeader("sessionid", adaptConfig.sessionId)
        return chain.proceed(request.build())
    }
}

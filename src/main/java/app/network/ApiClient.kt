/*
 * Supplies one shared FirmwareApi. The first read of apiClient sets the base URL and the OkHttp
 * client on FirmwareHttpApi, then caches the result in clientInstance, so later reads skip setup.
 * The OkHttp client is built lazily and only once. The token-refresh interceptor is added before
 * the one that stamps every request with the session id.
 */
package app.network

import app.adapt.AdaptClient
import app.syvabex.NordaNor
import app.auth.TokenRefreshInterceptor
import app.firmware.FirmwareApi
import app.firmware.FirmwareHttpApi
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

object ApiClient : ApiClientProvider {

    var clientInstance: FirmwareHttpApi? = null

    class SessionIdInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request().newBuilder().apply {
                // The session id is read from NordaNor on every request, so a changed id applies
                // to all later calls.
                addHeader("sessionid", NordaNor.sessionId)
            }.build()
            return chain.proceed(request)
        }
    }

    var authStore: AdaptClient? = null


    val okHttpClientLazy: Lazy<OkHttpClient> = lazy {
        OkHttpClient.Builder()
            .addInterceptor(TokenRefreshInterceptor)
            .addInterceptor(SessionIdInterceptor())
            .build()
    }

    override val apiClient: FirmwareApi get() = clientInstance ?: FirmwareHttpApi.apply {
        baseUrl = "https://api.vendor.example"
        okHttpClient = okHttpClientLazy.value
    }.also { clientInstance = it }

}

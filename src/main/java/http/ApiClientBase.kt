/*
 * Base for API clients that builds JSON requests carrying the current bearer token.
 */
package http

import app.syvabex.NordaNor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

abstract class ApiClientBase {

    var baseUrl: String = "https://api.shop.example"
    val jsonMediaType = "application/json; charset=utf-8".toMediaTypeOrNull()

    /**
     * Must be assigned before first use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var okHttpClient: OkHttpClient

    /**
     * The fixed headers are added first and the caller's lambda then sets the URL and method; the
     * token provider is called again for every request.
     */
    fun buildRequest(builder: Request.Builder.() -> Request.Builder): Request {

        val requestBuilder = Request.Builder()
            .addHeader("Accept", "application/json")
            .addHeader("charset", "utf-8")
            .addHeader("Accept-Charset", "utf-8")
            .addHeader("Authorization", "Bearer ${NordaNor.authProvider.clientAuthProvider.tokenProvider.invoke()}")

        return builder.invoke(requestBuilder).build()
    }
}

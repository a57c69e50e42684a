package api

import androidx.appcompat.widget.AppHelpers
import app.adapt.network.AppIdInterceptor
import app.adapt.network.AuthHeaderInterceptor
import app.adapt.network.AuthRefreshInterceptor
import app.adapt.network.CallerIdInterceptor
import app.adapt.network.TraceIdInterceptor
import app.adapt.network.UnauthorizedRetryInterceptor
import auth.AuthInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import services.ServiceCache

/**
 * Makes the Retrofit services of the app's web APIs over the clients that the cache keeps.
 */
object ServiceFactory {
    fun <T> create(cache: ServiceCache, serviceClass: Class<T>, baseUrl: String = "https://backend.example", withAuth: Boolean = true): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(if (withAuth) cache.authClient else cache.plainClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(serviceClass)

    /**
     * A client from the app configuration (AppHelpers.appConfig): session, app and caller ids and a trace id on every request;
     * withAuth adds the user's bearer token, refreshed before a request and again on a 401.
     */
    internal fun client(withAuth: Boolean): OkHttpClient {
        val config = AppHelpers.appConfig
        return OkHttpClient.Builder().apply {
            addInterceptor(AuthInterceptor())
            if (withAuth) {
                addInterceptor(AuthRefreshInterceptor(config.authProvider))
                addInterceptor(AuthHeaderInterceptor(config.authProvider))
                addInterceptor(UnauthorizedRetryInterceptor(config.authProvider))
            } else {
                addInterceptor(AppIdInterceptor(config.applicationId))
            }
            addInterceptor(CallerIdInterceptor(config.appName, config.appVersion))
            addInterceptor(TraceIdInterceptor())
            config.loggingInterceptor?.let { addInterceptor(it) }
        }.build()
    }
}

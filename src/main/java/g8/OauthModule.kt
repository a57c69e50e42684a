package g8

import android.app.Application
import android.net.Uri
import app.logging.Logger3
import app.oidc.OidcAuthCallbacks
import app.oidc.OidcAuthConfiguration
import app.oidc.OidcAuthRepository
import auth.oidc.OIDCRepositoryImpl
import auth.oidc2.OidcAuthManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import request.queue.Request2
import request.queue.RequestHandler
import telemetry.TelemetrySink

/**
 * The app's sign-in, made once by the application: the provider's settings and the sign-in's collaborators, the
 * repository that keeps the credential and the manager that the login screen and logout go through.
 */
class OauthModule(application: Application) {
    private val configuration = OidcAuthConfiguration(
        object : OidcAuthConfiguration.Dependencies {
            override val httpClient = OkHttpClient()
            override val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            override val telemetryProvider = TelemetrySink.Recorder
            override val logger = Logger3
            override val application = application
            override val authErrorCallback = OidcAuthCallbacks.AuthErrorCallback { error ->
                logger.logError("OauthModule", error.message)
            }
            override val loginStore = object : RequestHandler {
                override fun handle(request: Request2.PriorityRequest) = logger.logDebug("OauthModule", request.params.toString())
            }
        },
        object : OidcAuthConfiguration.Settings2 {
            override val redirectUri: Uri = Uri.parse("com.jalsalix.adapt://oauth2redirect")
            override val requestCode = 23
            override val clientId = "com.jalsalix.adapt"
            override val scopes = listOf("openid", "profile", "email", "offline_access")
            override val baseUrl = "https://accounts.example/"
            override val stack = OIDCRepositoryImpl.STACK_GLOBAL
            override fun clearSession() = Unit
        },
    )

    internal val repository = OIDCRepositoryImpl(configuration)
    internal val oidcAuthManager = OidcAuthManager(repository)
    val authManager: OidcAuthCallbacks get() = oidcAuthManager

    /** The signed-in user's credential: the cached one, or one fetched (and refreshed when it expires). */
    fun getAdapter(): OidcAuthRepository = repository.sessionStore
}

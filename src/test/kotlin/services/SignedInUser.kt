package services

import android.app.Application
import androidx.appcompat.widget.AppHelpers
import app.adapt.network.TokenProvider
import app.logging.AdaptConfig
import app.logging.Logger3
import servers.StandIns

/**
 * The application's part for the service tests: the app configuration with a token provider holding the stand-in
 * provider's token for its signed-in account, in place of the app's own provider, so that a test can hand the services a
 * refused or missing token.
 */
object SignedInUser : TokenProvider {
    @Volatile var token: String? = null
    val subject get() = StandIns.oidc.account.subject

    fun signIn(app: Application) {
        StandIns.start()
        token = StandIns.oidc.signedInToken()
        Logger3.externalReporter = inert()
        AppHelpers.appConfig = AdaptConfig(app, sessionId = "session-1", appName = "Adapt", authProvider = this)
    }

    override fun ensureSession() {}
    override fun ensureFreshToken() {}
    override fun getAccessToken(): String? = token
    override fun refreshAccessToken(): String? = null
}

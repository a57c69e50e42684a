package app.logging

import app.syvabex.ClientAuthProvider
import com.jalsalix.adapt.BigfootApplication
import kotlinx.coroutines.runBlocking

/**
 * The signed-in user as the NordaNor SDK asks for it, read from the application's sign-in: the
 * user's id ("" when signed out) and an access token, refreshed when the kept one has expired.
 */
class AuthHandler(application: BigfootApplication) : ClientAuthProvider {
    override val keyProvider: () -> String = {
        BigfootApplication.oauthModule.getAdapter().cachedCredential?.upmID ?: ""
    }

    override val tokenProvider: () -> String = {
        runBlocking { BigfootApplication.oauthModule.getAdapter().fetchCredential() }?.accessToken ?: ""
    }
}

/*
 * Declares how an OIDC ID credential is obtained with a hosting activity, loaded from cache, read,
 * and cleared, alongside its configuration and session store.
 */
package auth.oidc

import androidx.fragment.app.FragmentActivity
import app.oidc.OidcAuthConfiguration
import app.oidc.OidcAuthRepository
import app.oidc.OidcIdCredential

interface AuthRepository {
    val settings: OidcAuthConfiguration
    val sessionStore: OidcAuthRepository

    suspend fun saveCredential(host: FragmentActivity): OidcIdCredential

    /**
     * Nullable result: there may be no cached credential.
     */
    suspend fun loadCachedCredential(): OidcIdCredential?

    fun getCredential(): OidcIdCredential?

    suspend fun clearCredential()

}

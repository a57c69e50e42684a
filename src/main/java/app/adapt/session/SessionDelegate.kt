/*
 * Exposes an AuthRepository through the OidcAuthRepository interface. fetchCredential returns the
 * repository's cached credential, and cachedCredential calls getCredential on every access.
 */
package app.adapt.session

import app.oidc.OidcAuthCredential
import app.oidc.OidcAuthRepository
import auth.oidc.AuthRepository

/**
 * Delegates credential lookups to the given repository.
 */
class SessionDelegate(val repository: AuthRepository) : OidcAuthRepository {
    override suspend fun fetchCredential(): OidcAuthCredential? = repository.loadCachedCredential()

    override val cachedCredential: OidcAuthCredential? get() = repository.getCredential()
}

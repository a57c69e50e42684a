/*
 * Gives a cached credential, or fetches one and may throw OidcAuthException.
 */
package app.oidc

interface OidcAuthRepository {
    val cachedCredential: OidcAuthCredential?
    @Throws(OidcAuthException::class)
    suspend fun fetchCredential(): OidcAuthCredential?
}

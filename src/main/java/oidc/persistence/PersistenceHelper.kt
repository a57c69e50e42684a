package oidc.persistence

/**
 * Suspending store of refresh tokens awaiting revocation; a token stays listed until it is
 * removed.
 */
interface PersistenceHelper {
    /**
     * Registers a refresh token to be revoked.
     *
     * @param token The refresh token to revoke.
     */
    suspend fun saveRefreshTokenToRevoke(token: String)

    /**
     * Returns the set of refresh tokens to be revoked.
     */
    suspend fun getRefreshTokensToRevoke(): Set<String>

    /**
     * Removes a refresh token from the set of tokens to be revoked.
     *
     * @param token The refresh token to remove.
     */
    suspend fun removeRefreshTokenToRevoke(token: String)
}

package app.oidc

interface OidcAuthCallbacks {

    /** Signs the user out and forgets the credential. */
    suspend fun signOut()

    companion object

    /**
     * A fun interface, so a Kotlin lambda can serve as the callback.
     */
    fun interface AuthErrorCallback {
        fun onError(error: OidcAuthException)
    }
}

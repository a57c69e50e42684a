package app.oidc

interface OidcAuthCallbacks {

    companion object

    /**
     * A fun interface, so a Kotlin lambda can serve as the callback.
     */
    fun interface AuthErrorCallback {
        fun onError(error: OidcAuthException)
    }
}

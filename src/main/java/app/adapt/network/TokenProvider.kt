package app.adapt.network

/**
 * Supplies and refreshes the tokens used by the network interceptors.
 */
interface TokenProvider {
    fun ensureSession()

    fun ensureFreshToken()

    /**
     * Null means no token is available. Interceptors then skip Authorization or the retry.
     */
    fun getAccessToken(): String?

    fun refreshAccessToken(): String?
}

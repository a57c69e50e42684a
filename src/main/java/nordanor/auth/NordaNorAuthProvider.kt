package nordanor.auth

import app.syvabex.NordaNor
import app.syvabex.ClientAuthProvider

data class NordaNorAuthProvider(val clientAuthProvider: ClientAuthProvider) {

    private var token: String? = null
    private var key: String? = null

    private fun fetchToken(): String {
        val newToken = clientAuthProvider.tokenProvider.invoke()
        NordaNor.logger.setNuid(newToken)
        this.token = newToken
        return newToken
    }

    /**
     * A null key clears the token. A new or first key fetches a token. A repeated key fetches
     * again only when the stored token is null or blank. The key is stored last, so each check
     * compares against the previous key.
     */
    fun setKey(newKey: String?) {
        when {
            newKey == null -> {
                NordaNor.logger.setNuid(null)
                this.token = null
            }

            newKey != key -> {
                // The key changed, get a new token
                fetchToken()
            }

            newKey == key && (token.isNullOrBlank()) -> {
                // If we have a key, but no token, get the token
                fetchToken()
            }
        }
        key = newKey
    }

    /**
     * The signed-in user's id, which the bridge between apps compares.
     */
    fun getUpmId(): String = clientAuthProvider.keyProvider.invoke()

    fun getToken(): String {
        val newKey = clientAuthProvider.keyProvider.invoke()
        setKey(newKey)
        return this.token ?: fetchToken()
    }
}

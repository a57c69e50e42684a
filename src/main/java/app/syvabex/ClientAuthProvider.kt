package app.syvabex

/**
 * What the app hands the SDK about the signed-in user: the user's key (null when signed out) and
 * a way to fetch a fresh access token.
 */
interface ClientAuthProvider {
    val keyProvider: () -> String
    val tokenProvider: () -> String
}

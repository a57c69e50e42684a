/*
 * A signed-in user's tokens, together with the user's id and an expiry value.
 */
package app.oidc

interface OidcAuthCredential {

    val upmID: String

    val refreshToken: String
    val accessToken: String
    val expirationDate: Long
}

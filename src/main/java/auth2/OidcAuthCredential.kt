/*
 * Holds an OIDC credential's tokens, user ID and expiry as a data class, and its toString lists
 * all five fields under the label OIDCAuthCredentialImpl.
 */
package auth2

import app.oidc.OidcIdCredential

data class OidcAuthCredential(
    override val accessToken: String,
    override val refreshToken: String,
    override val idTokenString: String,
    override val upmID: String,
    override val expirationDate: Long
) : OidcIdCredential {

    override fun toString(): String =
        "OIDCAuthCredentialImpl(accessToken=$accessToken, refreshToken=$refreshToken, " +
            "idTokenString=$idTokenString, upmID=$upmID, expirationDate=$expirationDate)"
}

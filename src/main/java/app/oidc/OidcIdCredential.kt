/*
 * A credential that also carries the raw ID token string.
 */
package app.oidc

interface OidcIdCredential : OidcAuthCredential {

    val idTokenString: String
}

/*
 * The two sign-in states, each holding the user's credential.
 */
package app.oidc

sealed class OidcAuthState {
    data class Registered(val oidcAuthCredential: OidcAuthCredential) : OidcAuthState()
    data class SignedIn(val oidcAuthCredential: OidcAuthCredential) : OidcAuthState()
}

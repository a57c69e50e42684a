package auth.oidc2

import androidx.fragment.app.FragmentActivity
import app.oidc.OidcAuthState as AuthStatus
import app.oidc.decodeIdToken

internal class OidcSignInProcessor(
    val manager: OidcAuthManager,
) {
    /**
     * Every branch wraps the same saved credential, so only the decoded flow matters; an UNKNOWN
     * flow falls to else and counts as signed in.
     */
    suspend fun signIn(activity: FragmentActivity): AuthStatus {
        val credential = manager.sdk.saveCredential(activity)
        val decoded = credential.decodeIdToken(manager.telemetry)

        // the four known flows after UNKNOWN; only the second one (Join) maps to Registered
        return when (decoded.flow.ordinal - 1) {
            0 -> AuthStatus.SignedIn(credential)
            1 -> AuthStatus.Registered(credential)
            2 -> AuthStatus.SignedIn(credential)
            3 -> AuthStatus.SignedIn(credential)
            else -> AuthStatus.SignedIn(credential)
        }
    }
}

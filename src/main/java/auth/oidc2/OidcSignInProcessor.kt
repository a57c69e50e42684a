package auth.oidc2

import androidx.fragment.app.p_2
import app.oidc.AuthStatus
import app.oidc.OidcAuthUtils

internal class OidcSignInProcessor(
    val manager: OidcAuthManager,
) {
    /**
     * Every branch wraps the same saved credential, so only the decoded status matters; a null
     * status falls to else and counts as signed in.
     */
    suspend fun signIn(activity: p_2): AuthStatus {
        val credential = manager.sdk.saveCredential(activity)
        val decoded = OidcAuthUtils.decodeIdToken(credential, manager.telemetry)

        // status is a nullable enum with four values; only the second one maps to Registered
        return when (decoded.status?.ordinal) {
            0 -> AuthStatus.SignedIn(credential)
            1 -> AuthStatus.Registered(credential)
            2 -> AuthStatus.SignedIn(credential)
            3 -> AuthStatus.SignedIn(credential)
            else -> AuthStatus.SignedIn(credential)
        }
    }
}

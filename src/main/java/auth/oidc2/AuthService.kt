package auth.oidc2

import androidx.fragment.app.FragmentActivity
import app.oidc.OidcIdCredential
import launch.LaunchOptions

/**
 * Interface for authentication services.
 */
internal interface AuthService {
    /**
     * Dismisses the authentication flow.
     */
    fun dismiss()

    /**
     * Launches the sign-in flow with the given [launchOptions].
     *
     * @param launchOptions Options for launching the sign-in flow.
     * @return The authentication credential.
     */
    suspend fun launchSignIn(activity: FragmentActivity, launchOptions: LaunchOptions?): OidcIdCredential

    /**
     * Fetches a token using the given [code].
     *
     * @param code The authorization code.
     * @return The OIDC ID credential.
     */
    suspend fun fetchToken(code: String): OidcIdCredential

    /**
     * Reports an error to the service.
     *
     * @param error The error message to report.
     */
    fun reportError(error: String?)

    /**
     * Cancels the current operation.
     */
    fun cancel()
}

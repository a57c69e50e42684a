package auth.browser

import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import auth.pkce.PkceCodes
import com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice.model.OIDCAuthConfigurationJSON
import kotlin.time.Duration

/**
 * The browser part of the sign-in: opens the provider's sign-in page and waits for the redirect that answers it.
 */
interface AuthBrowser {
    /** Finds the browser the sign-in page opens in. */
    fun prepare()

    /** The redirect comes back as the result's data intent; an error the provider sent rides in its extras. */
    suspend fun launchAuth(activity: FragmentActivity, authConfig: OIDCAuthConfigurationJSON, pkce: PkceCodes, timeout: Duration?): ActivityResult

    /** Gives up on a sign-in page that is still open. */
    fun cancel()
}

/*
 * Runs the browser step of sign-in as one suspend call. launchAuth builds the authorize URL with a
 * fresh state and the PKCE challenge, opens it, and waits on a deferred held in the companion,
 * which deliver completes and cancel cancels. That single shared slot lets only one sign-in wait
 * at a time.
 */
package auth.browser

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import app.oidc.OidcAuthConfiguration
import app.oidc.OidcAuthException
import auth.pkce.PkceCodes
import com.jalsalix.authcomponent.oidc.internal.appauth.source.AuthorizationException
import com.jalsalix.authcomponent.oidc.internal.ixmetix.webservice.model.OIDCAuthConfigurationJSON
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.util.UUID
import kotlin.time.Duration

/**
 * Opens the provider's authorize URL (PKCE S256) in the browser; the browser's redirect to the app's redirect URI
 * reaches AuthRedirectActivity, which hands it back here.
 */
class AuthBrowserImpl(private val configuration: OidcAuthConfiguration) : AuthBrowser {
    /**
     * Null until prepare resolves a handler for https links; launchAuth retries prepare while it
     * is still null.
     */
    private var browser: ComponentName? = null

    override fun prepare() {
        val probe = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
        browser = probe.resolveActivity(configuration.dependencies.application.packageManager)
    }

    override suspend fun launchAuth(activity: FragmentActivity, authConfig: OIDCAuthConfigurationJSON, pkce: PkceCodes, timeout: Duration?): ActivityResult {
        val settings = configuration.settings
        // Fresh for each sign-in. The provider echoes it back, and the check below rejects any
        // redirect that does not carry it.
        val state = UUID.randomUUID().toString()
        val page = Uri.parse(authConfig.authorization_endpoint).buildUpon()
            .appendQueryParameter("client_id", settings.clientId)
            .appendQueryParameter("redirect_uri", settings.redirectUri.toString())
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("scope", settings.scopes.joinToString(" "))
            .appendQueryParameter("state", state)
            .appendQueryParameter("code_challenge", pkce.challenge)
            .appendQueryParameter("code_challenge_method", pkce.challengeMethod)
            .build()
        if (browser == null) prepare()
        val open = Intent(Intent.ACTION_VIEW, page).addCategory(Intent.CATEGORY_BROWSABLE)
        // Thrown only when no app resolves https links.
        if (browser == null) throw OidcAuthException.BrowserNotFoundException(null)
        val answer = CompletableDeferred<Intent>()
        // Set before the browser starts, so even an immediate redirect finds it.
        pending = answer
        withContext(Dispatchers.Main) { activity.startActivity(open) }
        val redirect = try {
            // A null timeout waits for deliver or cancel; otherwise withTimeout throws once the
            // time runs out.
            if (timeout == null) answer.await() else withTimeout(timeout) { answer.await() }
        } finally {
            // Cleared on every exit, so a late redirect gets false from deliver.
            pending = null
        }
        val uri = redirect.data
        // A redirect without data has a null uri, which never equals state, so it throws too.
        // Sending state abc and getting back xyz also throws.
        if (uri?.getQueryParameter("state") != state) {
            throw OidcAuthException.InternalServerException("The redirect does not answer this sign-in")
        }
        uri.getQueryParameter("error")?.let { error ->
            val exception = AuthorizationException(AuthorizationException.TYPE_AUTHORIZATION, error, uri.getQueryParameter("error_description"))
            // A provider error travels as JSON in the extras, keyed by the exception's class name;
            // the result code stays RESULT_OK.
            redirect.putExtra(AuthorizationException::class.java.name, exception.toJson())
        }
        return ActivityResult(Activity.RESULT_OK, redirect)
    }

    override fun cancel() {
        pending?.cancel()
    }

    companion object {
        @Volatile private var pending: CompletableDeferred<Intent>? = null

        /** The redirect, as AuthRedirectActivity received it; false when no sign-in waits for one. */
        fun deliver(redirect: Intent): Boolean = pending?.complete(redirect) ?: false
    }
}

/*
 * Drives the app's sign-in, token refresh and sign-out under Robolectric against the StandIns
 * provider, with the test acting as the browser. signIn runs OidcSignInProcessor on an IO
 * coroutine and idles the main looper until the host activity starts an intent with a URL. It then
 * requests that URL without following redirects and gives the 302's Location to
 * AuthRedirectActivity, so the coroutine can finish. Each test then checks the provider's counters
 * and revoked set, the AccountManager account and the adapter's cached credential.
 */
package auth

import android.Manifest
import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.oidc.OidcAuthException
import app.oidc.OidcAuthState
import auth.browser.AuthRedirectActivity
import auth.oidc2.OidcSignInProcessor
import com.jalsalix.authcomponent.oidc.internal.store.OIDCAuthenticationService
import g8.OauthModule
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.xmlpull.v1.XmlPullParser
import servers.StandIns
import java.net.HttpURLConnection
import java.net.URL

/** Sign-in through the app's own PKCE code against the stand-in provider; the test plays the browser. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each read queries AccountManager again; a stored val would keep the accounts
     * seen at construction, before any sign-in.
     */
    private val accounts get() = AccountManager.get(app).getAccountsByType("com.jalsalix.authcomponent.v1")

    @Before fun setUp() {
        // Runs before each test, so the provider is up before any OauthModule talks to it.
        StandIns.start()
        // a browser on the device, which the sign-in page opens in
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.browser"; name = "Browser" } })
    }

    /**
     * Polls instead of blocking. The coroutine's work may post to the main looper, which only
     * advances when the test idles it, so a plain await here could wait forever.
     */
    private fun <T> Deferred<T>.awaitIdling(): T {
        while (!isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // The coroutine has already completed here, so await returns its value or rethrows its
        // exception; aRefusedRefreshSignsTheUserOut relies on the rethrow.
        return runBlocking { await() }
    }

    /** What the browser does: open the authorize URL the app started, follow the provider's redirect back to the app. */
    private fun signIn(module: OauthModule): OidcAuthState {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Sign-in runs on IO because it waits for the redirect, and the loop below, on this
        // thread, is what delivers it.
        @Suppress("OPT_IN_USAGE")
        val result = GlobalScope.async(Dispatchers.IO) { OidcSignInProcessor(module.oidcAuthManager).signIn(activity) }
        var page: Intent? = null
        // Skips started intents without data, and stops early if sign-in ends on its own; page
        // then stays null and the !! below throws.
        while (page == null && !result.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); page = shadowOf(activity).nextStartedActivity?.takeIf { it.data != null }; Thread.sleep(10) }
        val browser = URL(page!!.data.toString()).openConnection() as HttpURLConnection
        // Keeps the 302 unfollowed so its Location, the redirect back into the app, can be read
        // and handed over.
        browser.instanceFollowRedirects = false
        assertEquals(302, browser.responseCode)
        // Only create() is run on the redirect activity; awaitIdling below then waits for the
        // sign-in to finish.
        Robolectric.buildActivity(AuthRedirectActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location")))).create()
        return result.awaitIdling()
    }

    /**
     * The when needs no else only because these two states are all the subclasses the compiler
     * knows of.
     */
    private val OidcAuthState.credential get() = when (this) {
        is OidcAuthState.SignedIn -> oidcAuthCredential
        is OidcAuthState.Registered -> oidcAuthCredential
    }

    /**
     * Each call starts a new coroutine, so two fetches in a row are two separate adapter calls.
     */
    private fun fetch(module: OauthModule) = GlobalScope.async(Dispatchers.IO) { module.getAdapter().fetchCredential() }

    @Test fun signInKeepsTheCredential() {
        val state = signIn(OauthModule(app))
        assertTrue(state is OidcAuthState.SignedIn)   // a sign-in, not a new registration
        val credential = state.credential
        assertEquals(StandIns.oidc.account.subject, credential.upmID)
        assertEquals(1, accounts.size)
        // The access token is stored as the account's auth token, with the package name as the
        // token type.
        assertEquals(credential.accessToken, AccountManager.get(app).peekAuthToken(accounts[0], app.packageName))
        // a later start of the app finds it again
        assertEquals(credential.accessToken, OauthModule(app).getAdapter().cachedCredential?.accessToken)
    }

    @Test fun anExpiredTokenIsRefreshedOnce() {
        StandIns.oidc.tokenLifetimeSeconds = 60   // inside the app's five-minute margin: expired for it
        val module = OauthModule(app)
        val first = signIn(module).credential
        // Raised only after sign-in, so the refreshed token is not itself expired for the app;
        // otherwise the second fetch would refresh again.
        StandIns.oidc.tokenLifetimeSeconds = 3600
        val refreshed = fetch(module).awaitIdling()!!
        val again = fetch(module).awaitIdling()!!
        // One refresh grant across both fetches: the first refreshes and the second gets the
        // stored token.
        assertEquals(1, StandIns.oidc.refreshGrants.get())
        assertNotEquals(first.accessToken, refreshed.accessToken)
        assertEquals(refreshed.accessToken, again.accessToken)
        assertEquals(refreshed.accessToken, AccountManager.get(app).peekAuthToken(accounts[0], app.packageName))
    }

    @Test fun signOutRevokesAndRemovesTheCredential() {
        val module = OauthModule(app)
        val credential = signIn(module).credential
        GlobalScope.async(Dispatchers.IO) { module.authManager.signOut() }.awaitIdling()
        val deadline = System.currentTimeMillis() + 60000
        // Polls up to 60 s, since the revocation may reach the provider after signOut has
        // returned.
        while (credential.refreshToken !in StandIns.oidc.revoked && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(credential.refreshToken in StandIns.oidc.revoked)
        assertEquals(0, accounts.size)
        assertNull(module.getAdapter().cachedCredential)
    }

    /** The provider refuses the refresh (the grant was revoked elsewhere): the credential goes, the error is a server one. */
    @Test fun aRefusedRefreshSignsTheUserOut() {
        StandIns.oidc.tokenLifetimeSeconds = 60
        val module = OauthModule(app)
        val credential = signIn(module).credential
        // Revokes the refresh token at the provider directly, so the refresh that the 60 s token
        // triggers is refused.
        StandIns.oidc.revoked += credential.refreshToken
        try {
            fetch(module).awaitIdling()
            // Reached only if fetch returns instead of throwing.
            fail()
        } catch (e: OidcAuthException.InternalServerException) {
            // The cause being retrofit's HttpException shows that the refusal came back as an HTTP
            // error response.
            assertTrue(e.cause is retrofit2.HttpException)
        }
        assertEquals(0, accounts.size)
        assertNull(module.getAdapter().cachedCredential)
    }

    /**
     * The authenticator that the manifest offers AccountManager is the one of the stored credential's account type;
     * bound, it answers AccountManager (which holds ACCOUNT_MANAGER) for the token the credential is kept under.
     */
    @Test fun theAuthenticatorServiceIsTheStoredCredentialsAuthenticator() {
        signIn(OauthModule(app))
        val intent = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)
        // single() fails if no service, or more than one, answers the authenticator intent.
        val service = app.packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA).single().serviceInfo
        val xml = service.loadXmlMetaData(app.packageManager, AccountManager.AUTHENTICATOR_META_DATA_NAME)
        // Skips to the first start tag, the root element of the authenticator XML, which holds
        // accountType.
        while (xml.next() != XmlPullParser.START_TAG) continue
        assertEquals(accounts.single().type, xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType"))
        // Calls onBind directly to get the binder without a real bind.
        val binder = Robolectric.buildService(OIDCAuthenticationService::class.java, intent).create().get().onBind(intent)
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
        var label: String? = null
        // label stays null if the authenticator answers through onError or onRequestContinued,
        // which fails the assertion below.
        IAccountAuthenticator.Stub.asInterface(binder).getAuthTokenLabel(object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(result: Bundle) { label = result.getString(AccountManager.KEY_AUTH_TOKEN_LABEL) }
            override fun onRequestContinued() {}
            override fun onError(code: Int, message: String?) {}
        }, app.packageName)
        assertEquals(app.packageName, label)
    }
}

/*
 * Drives the web sign-in screen without a real page. open starts the activity with a config and
 * hands back its web view. pageSends imitates the page by calling the web view client's
 * onPageFinished with an address whose fragment carries an encoded event. A login event with
 * tokens finishes the screen with a response and saves the credential. An error event, or a social
 * sign-in that cannot go on, leaves the screen open.
 */
package com.jalsalix.unite.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.adapt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The legacy web sign-in page: its events sign the user in, and its failures keep the page open. */
@RunWith(RobolectricTestRunner::class)
class UniteActivityTest {

    /**
     * The config goes in as the extra the activity reads when it starts. setup runs the activity
     * to resumed, so the web view has already loaded its first address.
     */
    private fun open(config: UniteConfig): Pair<Activity, WebView> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), UniteActivity::class.java)
            .putExtra(UniteActivity.NIKE_UNITE_CONFIG, config)
        val screen = Robolectric.buildActivity(UniteActivity::class.java, intent).setup().get()
        return screen to screen.findViewById(R.id.uniteWebView)
    }

    /**
     * The event JSON is URI-encoded into the fragment, so its quotes and braces stay intact in the
     * address.
     */
    private fun WebView.pageSends(event: String) =
        shadowOf(this).webViewClient.onPageFinished(this, "https://unite.jalsalix.com/mobile.html#" + Uri.encode(event))

    @Test fun aLoginEventSavesTheCredentialAndReturnsIt() {
        val (screen, page) = open(UniteConfig("com.jalsalix.adapt", "client-1").apply { view = "login" })
        // The client id in the first loaded address comes from the config.
        assertEquals("client-1", Uri.parse(shadowOf(page).lastLoadedUrl).getQueryParameter("clientId"))

        page.pageSends("""{"event":"login","access_token":"a1","refresh_token":"r1","expires_in":"3600","uuid":"u1",
            "user":{"emails":{"primary":{"email":"runner@example.com"}}}}""")

        // A successful login finishes the screen and leaves a result intent holding the
        // UniteResponse.
        assertTrue(screen.isFinishing)
        val result = shadowOf(screen).resultIntent.getSerializableExtra(UniteActivity.NIKE_UNITE_RESPONSE) as UniteResponse
        assertEquals("a1", result.accessCredential!!.accessToken)
        val saved = UniteAccountManager.lastUsedCredentialForCurrentApplication(screen)!!
        assertEquals("u1", saved.uuid)
        // The client id saved with the credential comes from the config, because the event carries
        // none.
        assertEquals("client-1", saved.clientId)
    }

    @Test fun anErrorEventOrWeChatWithoutTheAppKeepsThePageOpen() {
        val (screen, page) = open(UniteConfig("com.jalsalix.adapt", "client-1").apply { wechatAppId = "wx1" })

        // An event with an error code and an HTTP status but no tokens neither finishes the screen
        // nor saves a credential.
        page.pageSends("""{"event":"login","code":"invalidCredentials","httpStatus":401}""")
        assertFalse(screen.isFinishing)
        assertNull(UniteAccountManager.lastUsedCredentialForCurrentApplication(screen))

        // The provider's app id is set but its app is absent on the test device, so the page is
        // sent to an address naming the not-installed error instead of closing.
        page.pageSends("""{"event":"social","provider":"WeChat"}""")
        assertTrue(shadowOf(page).lastLoadedUrl.contains("socialNetwork.wechat.NotInstalled"))
        assertFalse(screen.isFinishing)
    }
}

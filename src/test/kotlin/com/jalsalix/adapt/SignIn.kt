package com.jalsalix.adapt

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import auth.browser.AuthRedirectActivity
import auth.oidc2.OidcSignInProcessor
import g8.OauthModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Signs the stand-in provider's account in through the app's own sign-in; the test plays the browser. */
object SignIn {
    @Suppress("OPT_IN_USAGE")
    fun playBrowser(module: OauthModule) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val result = GlobalScope.async(Dispatchers.IO) { OidcSignInProcessor(module.oidcAuthManager).signIn(activity) }
        var page: Intent? = null
        while (page == null && !result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle(); page = shadowOf(activity).nextStartedActivity; Thread.sleep(10)
        }
        val browser = URL(page!!.data.toString()).openConnection() as HttpURLConnection
        browser.instanceFollowRedirects = false
        Robolectric.buildActivity(AuthRedirectActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location")))).create()
        while (!result.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }
}

/** Idles the main looper until the activity starts another screen (at most 30 s) and returns its intent. */
fun nextScreen(activity: Activity): Intent {
    var next: Intent? = null
    val deadline = System.currentTimeMillis() + 30_000
    while (next == null && System.currentTimeMillis() < deadline) {
        // A screen that ends the process after starting the next one: the test's stopped exit
        try { shadowOf(Looper.getMainLooper()).idle() } catch (e: SecurityException) {}
        next = shadowOf(activity).nextStartedActivity
        Thread.sleep(10)
    }
    return next!!
}

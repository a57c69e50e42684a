package com.jalsalix.adapt

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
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
import java.security.Permission

/** Signs the stand-in provider's account in through the app's own sign-in; the test plays the browser. */
object SignIn {
    /** A browser on the device, which the sign-in page opens in (before the sign-in starts). */
    fun installBrowser() {
        val browsers = shadowOf(ApplicationProvider.getApplicationContext<Application>().packageManager)
        browsers.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.browser"; name = "Browser" } })
    }

    @Suppress("OPT_IN_USAGE")
    fun playBrowser(module: OauthModule) {
        installBrowser()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val result = GlobalScope.async(Dispatchers.IO) { OidcSignInProcessor(module.oidcAuthManager).signIn(activity) }
        browse(activity) { result.isCompleted }
        // what the app opened over the helper's own screen is not the caller's next screen
        shadowOf(activity).clearNextStartedActivities()
    }

    /** Plays the browser for the sign-in that [activity] runs: opens its page, hands the redirect back, until [done]. */
    fun browse(activity: Activity, done: () -> Boolean) {
        var page: Intent? = null
        // the first screen the app opens over it may be another (the requirements screen): the browser's has the page
        while (page?.data == null && !done()) {
            shadowOf(Looper.getMainLooper()).idle(); page = shadowOf(activity).nextStartedActivity; Thread.sleep(10)
        }
        val browser = URL(page!!.data.toString()).openConnection() as HttpURLConnection
        browser.instanceFollowRedirects = false
        Robolectric.buildActivity(AuthRedirectActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location")))).create()
        while (!done()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }
}

/** Idles the main looper until the activity starts another screen (at most 60 s) and returns its intent. */
fun nextScreen(activity: Activity): Intent {
    var next: Intent? = null
    val deadline = System.currentTimeMillis() + 60_000
    while (next == null && System.currentTimeMillis() < deadline) {
        // A screen that ends the process after starting the next one: the test's stopped exit
        try { shadowOf(Looper.getMainLooper()).idle() } catch (e: SecurityException) {}
        next = shadowOf(activity).nextStartedActivity
        Thread.sleep(10)
    }
    return next!!
}

/**
 * Runs [block] with the process exit stopped, as the app's restart ends the process: an exit throws where it is called,
 * which ends [block] when it is called there. Gives what [block] gave, or null after an exit.
 */
fun <T> exitStopped(block: () -> T): T? {
    System.setSecurityManager(object : SecurityManager() {
        override fun checkExit(status: Int) = throw ProcessExit()
        override fun checkPermission(perm: Permission) {}
    })
    return try { block() } catch (e: ProcessExit) { null } finally { System.setSecurityManager(null) }
}

private class ProcessExit : SecurityException()

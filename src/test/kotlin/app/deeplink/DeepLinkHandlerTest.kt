package app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import auth.browser.AuthRedirectActivity
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.SignIn
import com.jalsalix.adapt.nextScreen
import com.jalsalix.adapt.ui.DeepLinkRoutingActivity
import com.jalsalix.adapt.ui.battery.BatteryStateActivity
import com.jalsalix.adapt.ui.settings.readyPhone
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandIns

/**
 * The deep-link entry: a link from outside reaches the routing screen through the manifest and opens the screen its
 * route names; and the rule that every route rests on: a link is handled only when it carries each required query
 * parameter. (The routes themselves come into the build with the screens they open.)
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlerTest {
    private val app: BigfootApplication = ApplicationProvider.getApplicationContext()

    private fun route(vararg params: String) = object : DeepLinkHandler() {
        override val requiredParams: Array<String> = arrayOf(*params)
        override fun handle(activity: Activity, uri: Uri) = Unit
    }

    /** A signed-in user follows [link]: the system resolves it and starts the screen that takes it. */
    private fun follow(link: String): Activity {
        readyPhone(app)
        StandIns.start()
        SignIn.playBrowser(BigfootApplication.oauthModule)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(DeepLinkRoutingActivity::class.java.name, target.name)
        return Robolectric.buildActivity(DeepLinkRoutingActivity::class.java,
            intent.setClassName(target.packageName, target.name)).setup().get()
    }

    @Test fun aBatteryLinkOpensTheBatteryScreen() {
        val routing = follow("com.jalsalix.adapt://deeplink/battery")
        assertEquals(BatteryStateActivity::class.java.name, nextScreen(routing).component!!.className)
        assertTrue(routing.isFinishing)
        // the sign-in's redirect, under the same scheme, still reaches the sign-in alone
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("com.jalsalix.adapt://oauth2redirect?code=1"))
        assertEquals(listOf(AuthRedirectActivity::class.java.name),
            app.packageManager.queryIntentActivities(redirect, 0).map { it.activityInfo.name })
    }

    @Test fun aLinkThatNoRouteKnowsOpensNothingAndTheRoutingScreenCloses() {
        val routing = follow("com.jalsalix.adapt://deeplink/nowhere")
        val routed = (routing as DeepLinkRoutingActivity).lifecycleScope.coroutineContext.job
        val deadline = System.currentTimeMillis() + 20_000
        while (routed.children.any()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for the routing" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(routing).nextStartedActivity)
        assertTrue(routing.isFinishing)
    }

    @Test fun aPairIdRouteNeedsThePairIdParameterButNotAValue() {
        val lighting = route("pairID")
        assertFalse(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting")))
        assertFalse(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting?pairid=7")))
        assertTrue(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting?pairID=7&x=1")))
        assertTrue(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting?pairID=")))
    }
}

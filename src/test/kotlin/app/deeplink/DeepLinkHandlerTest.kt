/*
 * Tests deep links at three levels. follow resolves a browsable VIEW intent through the package
 * manager, as the system would, and starts the routing screen with it. open builds the routing
 * screen directly for each route and reads the intent it started. route builds a bare handler to
 * check the required query parameters.
 */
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
import com.jalsalix.adapt.ui.FindYourFitActivity
import com.jalsalix.adapt.ui.PairingActivity
import com.jalsalix.adapt.ui.battery.BatteryStateActivity
import com.jalsalix.adapt.ui.dorsano.DorsaNoActivity
import com.jalsalix.adapt.ui.lighting.LightingActivity
import com.jalsalix.adapt.ui.lighting.dorrimex.DorriMexActivity
import com.jalsalix.adapt.ui.modes.ModeAdditionActivity
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity
import com.jalsalix.adapt.ui.settings.SettingsActivity
import com.jalsalix.adapt.ui.settings.idleUntil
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
 * The deep-link entry: a link from outside reaches the routing screen through the manifest, and each route of
 * [DeepLinkAction] through it opens its screen; and the rule that every route rests on: a link is handled only when it
 * carries each required query parameter.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlerTest {
    private val app: BigfootApplication = ApplicationProvider.getApplicationContext()

    /**
     * Only the parameter names matter here; handle does nothing, so the tests exercise just
     * hasRequiredParams from DeepLinkHandler.
     */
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
        // Flags 0 resolve the link as the system would from the manifest's intent filters; the
        // assert fails if another activity takes it.
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(DeepLinkRoutingActivity::class.java.name, target.name)
        // Setting the resolved component on the intent starts the routing screen as a system
        // launch would, with the link as its data.
        return Robolectric.buildActivity(DeepLinkRoutingActivity::class.java,
            intent.setClassName(target.packageName, target.name)).setup().get()
    }

    @Test fun aBatteryLinkOpensTheBatteryScreen() {
        val routing = follow("com.jalsalix.adapt://deeplink/battery")
        assertEquals(BatteryStateActivity::class.java.name, nextScreen(routing).component!!.className)
        assertTrue(routing.isFinishing)
        // the sign-in's redirect, under the same scheme, still reaches the sign-in alone
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("com.jalsalix.adapt://oauth2redirect?code=1"))
        // queryIntentActivities returns every match, so a one-entry list shows that the deeplink
        // filter does not also take the redirect host.
        assertEquals(listOf(AuthRedirectActivity::class.java.name),
            app.packageManager.queryIntentActivities(redirect, 0).map { it.activityInfo.name })
    }

    @Test fun aLinkThatNoRouteKnowsOpensNothingAndTheRoutingScreenCloses() {
        val routing = follow("com.jalsalix.adapt://deeplink/nowhere")
        // Routing runs in children of the screen's lifecycle job; the test waits until none
        // remains, then idles the main looper so that any posted start or finish has run before
        // the checks.
        val routed = (routing as DeepLinkRoutingActivity).lifecycleScope.coroutineContext.job
        idleUntil("routing") { routed.children.none() }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(routing).nextStartedActivity)
        assertTrue(routing.isFinishing)
    }

    @Test fun aPairingLinkKeepsTheRoutingScreenOpenForThePairingResult() {
        val routing = follow("com.jalsalix.adapt://deeplink/pairing")
        assertEquals(PairingActivity::class.java.name, nextScreen(routing).component!!.className)
        // A battery link, by contrast, finishes the routing screen.
        assertFalse(routing.isFinishing)
    }

    @Test fun aPairIdRouteNeedsThePairIdParameterButNotAValue() {
        val lighting = route("pairID")
        assertFalse(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting")))
        // Names match case-sensitively, so pairid does not satisfy pairID, and extra parameters
        // such as x are ignored.
        assertFalse(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting?pairid=7")))
        assertTrue(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting?pairID=7&x=1")))
        // Presence is enough: an empty value still counts.
        assertTrue(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting?pairID=")))
    }

    @Test fun eachLinkOpensItsScreenThroughTheRoutingScreen() {
        readyPhone(app)
        // open builds the routing screen straight from the link, skipping the manifest resolution
        // and browser sign-in that follow performs.
        fun open(link: String): Intent = nextScreen(Robolectric.buildActivity(DeepLinkRoutingActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("com.jalsalix.adapt://deeplink$link"))).setup().get())
        // Paths may share a screen: both lacing paths open PelsaLiaActivity, and settings and
        // support both open SettingsActivity, so the extras checked below tell the lacing paths
        // apart.
        val routes = listOf(
            "/lacing?pairID=p1" to PelsaLiaActivity::class.java,
            "/lacing/unlace?side=left" to PelsaLiaActivity::class.java,
            "/lacing/change-lights?color=red" to LightingActivity::class.java,
            "/pairing" to PairingActivity::class.java,
            "/settings" to SettingsActivity::class.java,
            "/support" to SettingsActivity::class.java,
            "/software-update?pairID=p1" to FirmwareUpdateActivity::class.java,
            "/lighting?pairID=p1" to DorriMexActivity::class.java,
            "/battery" to BatteryStateActivity::class.java,
            "/calibrate-fit?pairID=p1" to FindYourFitActivity::class.java,
            "/my-shoes?pairID=p1" to DorsaNoActivity::class.java,
            "/modes?pairID=p1" to ModeAdditionActivity::class.java)
        // The link is the assertion message, so a failure names the route that opened the wrong
        // screen.
        for ((link, screen) in routes) assertEquals(link, screen.name, open(link).component?.className)
        assertEquals("p1", open("/lacing?pairID=p1").getStringExtra("pairID"))
        // The unlace path reaches the screen as the serializable deep_link_action extra, not as a
        // different screen.
        assertEquals(DeepLinkAction.UNLACING, open("/lacing/unlace?side=left").getSerializableExtra("deep_link_action"))
    }
}

package app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.adapt.BigfootApplication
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
import com.jalsalix.adapt.ui.settings.readyPhone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The deep-link entry: each route of [DeepLinkAction] through the app's own routing screen opens its screen, and the
 * rule that every route rests on, that a link is handled only when it carries each required query parameter.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlerTest {
    private fun route(vararg params: String) = object : DeepLinkHandler() {
        override val requiredParams: Array<String> = arrayOf(*params)
        override fun handle(activity: Activity, uri: Uri) = Unit
    }

    @Test fun aPairIdRouteNeedsThePairIdParameterButNotAValue() {
        val lighting = route("pairID")
        assertFalse(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting")))
        assertFalse(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting?pairid=7")))
        assertTrue(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting?pairID=7&x=1")))
        assertTrue(lighting.hasRequiredParams(Uri.parse("https://adapt.example/lighting?pairID=")))
    }

    @Test fun eachLinkOpensItsScreenThroughTheRoutingScreen() {
        val app: BigfootApplication = ApplicationProvider.getApplicationContext()
        readyPhone(app)
        fun open(link: String): Intent = nextScreen(Robolectric.buildActivity(DeepLinkRoutingActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("adapt://app$link"))).setup().get())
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
        for ((link, screen) in routes) assertEquals(link, screen.name, open(link).component?.className)
        assertEquals("p1", open("/lacing?pairID=p1").getStringExtra("pairID"))
        assertEquals(DeepLinkAction.UNLACING, open("/lacing/unlace?side=left").getSerializableExtra("deep_link_action"))
    }
}

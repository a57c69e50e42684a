package com.jalsalix.adapt.ui.pelsalia

import adapt.settings.OnBoardingPreferenceStore
import adapt.setup.SetupStep
import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.adapt.request.SetFootPresenceSensorRequest
import app.deeplink.DeepLinkAction
import app.pelsalia.UnlaceClickAction
import app.ui.LacingLimit
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.SignIn
import com.jalsalix.adapt.SplashScreenActivity
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.nextScreen
import com.jalsalix.adapt.ui.dorsano.zendezo.ZendeZoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandIns
import shoes.ShoePair
import zendezo.ZendeZoUtils

/**
 * The Home jobs from the app's start against the stand-in shoes: lace to a position, quick unlace,
 * tighten then loosen, auto-lace toggled, a deep-link lace-to, and a request while the shoes are not
 * connected. Held (not compiled) until Home's cone builds: ErrorDisplayActivity (base/sdk), the adk
 * DeviceController and AdaptRequester (sdk), BigfootApplication (start), TrackManager and AppSettings
 * (track).
 */
@RunWith(RobolectricTestRunner::class)
class HomeLacingTest {
    private val app: BigfootApplication = ApplicationProvider.getApplicationContext()
    private lateinit var shoes: ShoePair

    @Before fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        StandIns.start()
        shoes = ShoePair(app, "00:11:22:33:44:55", "00:11:22:33:44:56", byteArrayOf(1, 2, 3, 4, 5))
        SignIn.playBrowser(BigfootApplication.oauthModule)
        OnBoardingPreferenceStore.setPairInfo(SetupStep.COMPLETED)
    }

    @After fun tearDown() = shoes.shutdown()

    /** Idles the main looper until [done] holds, or fails after 20 s. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Starts the launcher, follows its routing to Home and waits until both shoes are connected. */
    private fun home(intent: Intent? = null): PelsaLiaActivity {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java,
            Intent(app, SplashScreenActivity::class.java).putExtra("PARAM_SPLASH_SCREEN_SHOW", false)).setup().get()
        val next = intent ?: nextScreen(splash)
        assertEquals(PelsaLiaActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(PelsaLiaActivity::class.java, next).setup().get()
        waitFor("both shoes connected") { home.leftPelsaLiaUiHelper.isReady && home.rightPelsaLiaUiHelper.isReady }
        return home
    }

    @Test fun aTapAboveTheShoeLacesItOneStepAndTheShoeEndsThere() {
        val home = home()
        home.leftPelsaLiaUiHelper.getController().moveLace(true)
        waitFor("left shoe at 5 %") { shoes.left.position == 5 }
        assertEquals(0, shoes.right.position)
    }

    @Test fun quickUnlaceMovesBothShoesToTheMinimum() {
        val home = home()
        home.leftPelsaLiaUiHelper.moveTo(LacingLimit.MAX)
        home.rightPelsaLiaUiHelper.moveTo(LacingLimit.MAX)
        waitFor("both laced") { shoes.left.position == 100 && shoes.right.position == 100 }
        UnlaceClickAction(home).invoke()
        waitFor("both unlaced") { shoes.left.position == 0 && shoes.right.position == 0 }
    }

    @Test fun tightenThenLoosenDeepLinksMoveByFiveEachWay() {
        home(linkIntent("/lacing/tighten?side=both"))
        waitFor("tightened") { shoes.left.position == 5 && shoes.right.position == 5 }
        home(linkIntent("/lacing/loosen?side=both"))
        waitFor("loosened") { shoes.left.position == 0 && shoes.right.position == 0 }
    }

    @Test fun aLaceToDeepLinkLacesBothShoesToThePercentGiven() {
        home(linkIntent("/lacing/laceTo?percent=60&side=both"))
        waitFor("both at 60 %") { shoes.left.position == 60 && shoes.right.position == 60 }
    }

    /** The switch's request goes to both shoes; their answers (SetFootPresenceSensorResult) are what store the state. */
    @Test fun autoLaceToggledOnAndOffIsStoredFromTheShoesAnswers() {
        home()
        val zendeZo = Robolectric.buildActivity(ZendeZoActivity::class.java).setup().get()
        zendeZo.deviceController.requestTo(Shoe.BOTH, SetFootPresenceSensorRequest(true))
        waitFor("auto-lace on") { ZendeZoUtils.isZendeZoEnabled() }
        zendeZo.binding.enableSwitch.performClick()
        waitFor("auto-lace off") { !ZendeZoUtils.isZendeZoEnabled() }
    }

    @Test fun aLaceRequestWhileTheShoesAreNotConnectedLocksTheControllers() {
        val home = home()
        shoes.left.dropLink(19)
        waitFor("left controller locked") { home.leftPelsaLiaUiHelper.getShoeView().tag != null }
        home.leftPelsaLiaUiHelper.getController().moveLace(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, shoes.left.position)
        assertTrue(home.leftPelsaLiaUiHelper.getController().shakeAnimator!!.isStarted)
    }

    /** The intent that the deep-link routing ([DeepLinkAction]) hands to Home for [path]. */
    private fun linkIntent(path: String): Intent {
        val uri = Uri.parse("adapt://app$path")
        val action = DeepLinkAction.values().first { it.path == uri.path }
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).get()
        action.handler!!.handle(splash, uri)
        return shadowOf(splash).nextStartedActivity
    }
}

package com.jalsalix.adapt.ui.onboarding

import adapt.settings.OnBoardingPreferenceStore
import adapt.setup.SetupStep
import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import adapt.setup.SetupStep as FitStep
import app.pairing2.AlreadyPairedAuthenticationResult
import app.syvabex.NordaNor
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.SignIn
import com.jalsalix.adapt.SplashScreenActivity
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.nextScreen
import com.jalsalix.adapt.ui.FindYourFitActivity
import com.jalsalix.adapt.ui.PairingActivity
import com.jalsalix.adapt.ui.requirements.AdaptRequirementsActivity
import app.eventbus.EventBusWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.StandIns
import shoes.ShoePair

/**
 * The setup jobs from the app's start against the stand-in shoes and servers: onboarding to pairing,
 * a pair paired and saved, a fit calibrated and sent to the shoes, and the already-paired and
 * Bluetooth-off branches of pairing. Held (not compiled) until the setup cone builds: the adk
 * requesters and device controller (sdk), NordaNorPairedDevicesControllerImpl and the scan callbacks
 * (ble), UiActionRunnable's other branches (the presenters' dispatch), BigfootApplication (start),
 * AppSettings and CommonDialogs (track).
 */
@RunWith(RobolectricTestRunner::class)
class SetupJobsTest {
    private val app: BigfootApplication = ApplicationProvider.getApplicationContext()
    private lateinit var shoes: ShoePair

    @Before fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION)
        bluetooth(true)
        StandIns.start()
        shoes = ShoePair(app, "00:11:22:33:44:55", "00:11:22:33:44:56", byteArrayOf(1, 2, 3, 4, 5))
        SignIn.playBrowser(BigfootApplication.oauthModule)
        OnBoardingPreferenceStore.setPairInfo(SetupStep.FETCH_PROFILE)
    }

    @After fun tearDown() = shoes.shutdown()

    private fun bluetooth(on: Boolean) =
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(on)

    /** Idles the main looper until [done] holds, for 20 s at most. */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(4000) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        error("timed out waiting for $what")
    }

    /** From the launcher to the onboarding's welcome screen, then its Start button. */
    private fun startPairing(): Intent {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java,
            Intent(app, SplashScreenActivity::class.java).putExtra("PARAM_SPLASH_SCREEN_SHOW", false)).setup().get()
        val next = nextScreen(splash)
        assertEquals(BigfootOnBoardingActivity::class.java.name, next.component!!.className)
        val onboarding = Robolectric.buildActivity(BigfootOnBoardingActivity::class.java, next).setup().get()
        waitFor("the welcome screen") { onboarding.findViewById<android.view.View>(R.id.messaging_cta_primary)?.isShown == true }
        onboarding.findViewById<android.view.View>(R.id.messaging_cta_primary).performClick()
        return nextScreen(onboarding)
    }

    private fun pair(intent: Intent): PairingActivity =
        Robolectric.buildActivity(PairingActivity::class.java, intent).setup().get()

    @Test fun aNewUserWithNoPairsIsLedFromTheWelcomeScreenToPairing() {
        val next = startPairing()
        assertEquals(PairingActivity::class.java.name, next.component!!.className)
        assertEquals(SetupStep.PAIR_FIRST_SHOE, OnBoardingPreferenceStore.getPairInfo())
    }

    @Test fun bothShoesArePairedSavedAndTheFitScreenFollows() {
        val pairing = pair(startPairing())
        waitFor("both shoes authenticated") { pairing.authenticationService?.pairingStep == 4 }
        val next = nextScreen(pairing)
        assertEquals(FindYourFitActivity::class.java.name, next.component!!.className)
        assertEquals(SetupStep.ADAPT_SHOE, OnBoardingPreferenceStore.getPairInfo())
        assertEquals(1, NordaNor.pairedDevices().size)
        assertTrue(shoes.left.authKey != null && shoes.right.authKey != null)
    }

    @Test fun aCalibratedFitIsSentToTheShoesAndSetupEnds() {
        val pairing = pair(startPairing())
        waitFor("paired") { pairing.authenticationService?.pairingStep == 4 }
        val fit = Robolectric.buildActivity(FindYourFitActivity::class.java, nextScreen(pairing)).setup().get()
        fit.onStepChanged(FitStep.ADAPT_SHOE)
        // The screen calibrates both shoes, moves them to the fit it found and then offers to save it.
        val save = { fit.findViewById<android.view.View>(R.id.messaging_cta_primary) }
        waitFor("the fit on both shoes") { shoes.left.position > 0 && shoes.right.position > 0 && save()?.isShown == true }
        save().performClick()
        waitFor("setup completed") { OnBoardingPreferenceStore.getPairInfo() == SetupStep.COMPLETED }
        assertTrue(NordaNor.pairedDevices().single().snapshots.any { it.autoGenerated })
    }

    @Test fun aShoeThatIsAlreadyPairedShowsTheAlreadyPairedDialog() {
        val pairing = pair(startPairing())
        EventBusWrapper.instance.postActionResult(AlreadyPairedAuthenticationResult(Shoe.LEFT, "needs reset"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(pairing.alreadyPairedDialog!!.isShowing)
    }

    @Test fun withBluetoothOffPairingDoesNotStartAndTheRequirementsScreenOpens() {
        val intent = startPairing()
        bluetooth(false)
        val pairing = pair(intent)
        assertEquals(null, pairing.authenticationService)
        assertEquals(AdaptRequirementsActivity::class.java.name, nextScreen(pairing).component!!.className)
    }
}

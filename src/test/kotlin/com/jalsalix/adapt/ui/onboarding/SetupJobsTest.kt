package com.jalsalix.adapt.ui.onboarding

import adapt.settings.OnBoardingPreferenceStore
import adapt.setup.SetupStep
import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.SignIn
import com.jalsalix.adapt.SplashScreenActivity
import com.jalsalix.adapt.nextScreen
import com.jalsalix.adapt.ui.PairingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandIns
import shoes.ShoePair

/**
 * The setup jobs from the app's start against the stand-in shoes and servers: a signed-in user with no pairs is led
 * from the splash through the onboarding's welcome screen to pairing. The pairing and fit jobs are held in
 * src/test/held (PairingJobsTest) until the pairing screen can be driven under Robolectric.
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

    /** Idles the main looper while the shoes advertise until [done] holds, for 20 s at most. */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(4000) {
            if (done()) return
            if (it % 20 == 0) { shoes.left.advertise(); shoes.right.advertise() }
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

    @Test fun aNewUserWithNoPairsIsLedFromTheWelcomeScreenToPairing() {
        val next = startPairing()
        assertEquals(PairingActivity::class.java.name, next.component!!.className)
        assertEquals(SetupStep.PAIR_FIRST_SHOE, OnBoardingPreferenceStore.getPairInfo())
    }
}

package com.jalsalix.adapt

import adapt.settings.OnBoardingPreferenceStore
import adapt.settings.SharedPrefsAppSettings
import adapt.setup.SetupStep
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandIns
import com.jalsalix.adapt.ui.AdaptRestartActivity
import com.jalsalix.adapt.ui.AdaptUniteLoginActivity
import com.jalsalix.adapt.ui.LoginActivity
import com.jalsalix.adapt.ui.onboarding.BigfootOnBoardingActivity

/**
 * The splash's routing, one test a branch, through the Application that Robolectric makes from the
 * manifest and the launcher activity. Held until the screens it routes to are built.
 */
@RunWith(RobolectricTestRunner::class)
class StartRoutingTest {
    private val app: BigfootApplication = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        StandIns.start()
        // Bluetooth on and allowed, as on the user's phone: else each screen that starts also opens the requirements
        // screen, which a slow run could take for the screen that the routing opens
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    }

    /** Starts the launcher without its intro video and returns the screen its routing opens. */
    private fun route(): String {
        val intent = Intent(app, SplashScreenActivity::class.java).putExtra("PARAM_SPLASH_SCREEN_SHOW", false)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        return nextScreen(splash).component!!.className
    }

    @Test fun aFirstStartRoutesToLogin() {
        assertEquals("com.jalsalix.adapt.ui.LoginActivity", route())
    }

    /** A touch on the intro video skips it, but only for a user who has once seen it to its end. */
    @Test fun aTouchSkipsTheIntroOnceItWasSeen() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        while (splash.launchState == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        val touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        splash.binding.playerView.dispatchTouchEvent(touch)
        assertNull(shadowOf(splash).nextStartedActivity)
        splash.getViewModel().markSplashScreenSeen()
        splash.binding.playerView.dispatchTouchEvent(touch)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /** The login button signs in on the sign-in screen, whose result opens onboarding at the profile fetch. */
    @Test fun signingInOnTheLoginScreenOpensOnboarding() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.binding.bigfootPreLoginLoginButton.performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).clearNextStartedActivities()
        SignIn.installBrowser()
        val signIn = Robolectric.buildActivity(AdaptUniteLoginActivity::class.java, request.intent).setup().get()
        SignIn.browse(signIn) { signIn.isFinishing }
        shadowOf(login).receiveResult(request.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        assertEquals(BigfootOnBoardingActivity::class.java.name, nextScreen(login).component!!.className)
        assertEquals(SetupStep.FETCH_PROFILE, OnBoardingPreferenceStore.getPairInfo())
    }

    /** Learn more on the login screen opens the shop's page in the browser. */
    @Test fun learnMoreOnTheLoginScreenOpensTheShopPage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.binding.bigfootPreLoginLearnMoreButton.performClick()
        val page = shadowOf(login).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://shop.example/learn-more", page.dataString)
    }

    @Test fun aSignedInUserMidSetupRoutesToOnboarding() {
        SignIn.playBrowser(BigfootApplication.oauthModule)
        OnBoardingPreferenceStore.setPairInfo(SetupStep.WELCOME)
        assertEquals("com.jalsalix.adapt.ui.onboarding.BigfootOnBoardingActivity", route())
    }

    @Test fun aSignedInUserWhoseSetupIsDoneReachesHome() {
        SignIn.playBrowser(BigfootApplication.oauthModule)
        OnBoardingPreferenceStore.setPairInfo(SetupStep.COMPLETED)
        assertEquals("com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity", route())
    }

    /** A restart after a failed update reopens the update screen once. */
    @Test fun aFailedUpdateRoutesToTheUpdateScreen() {
        SignIn.playBrowser(BigfootApplication.oauthModule)
        SharedPrefsAppSettings.setFirmwareUpdateRetryAfterFailure(true)
        assertEquals("com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity", route())
        assertFalse(SharedPrefsAppSettings.isFirmwareUpdateRetryAfterFailure())
    }

    /** The restart screen opens the launcher again, without its video, then ends the process (stopped here). */
    @Test fun theRestartScreenRestartsTheApp() {
        val intent = Intent(app, AdaptRestartActivity::class.java)
            .putExtra("PARAM_DELAY_TIME", 0L).putExtra("SHOW_SPLASH_SCREEN", false)
        val next = exitStopped { nextScreen(Robolectric.buildActivity(AdaptRestartActivity::class.java, intent).setup().get()) }!!
        assertEquals(SplashScreenActivity::class.java.name, next.component!!.className)
        assertFalse(next.getBooleanExtra("PARAM_SPLASH_SCREEN_SHOW", true))
    }
}

package com.jalsalix.adapt.ui.onboarding

import adapt.settings.OnBoardingPreferenceStore
import adapt.setup.SetupStep
import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Intent
import android.bluetooth.le.ScanCallback
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapt.onboarding.ChooseYourShoesFragment
import app.adapt.onboarding.PutOnShoesFragment
import app.connection.state.ConnectionManager
import app.eventbus.EventBusWrapper
import app.pairing2.BondingDialogMightBeShowing
import app.pairing2.LightedUpAuthenticationResult
import app.connection.state.UserNeedsToManuallyBondConnectionState
import app.syvabex.NordaNor
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.ripley.DhKeyExchange
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.SignIn
import com.jalsalix.adapt.SplashScreenActivity
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.nextScreen
import com.jalsalix.adapt.service.AdaptAuthenticationService
import com.jalsalix.adapt.ui.FindYourFitActivity
import com.jalsalix.adapt.ui.PairingActivity
import com.jalsalix.adapt.ui.lighting.LightsStart
import com.jalsalix.adapt.ui.requirements.AdaptRequirementsActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import servers.StandIns
import shoes.ShoePair
import shoes.StandInShoe

/**
 * The setup jobs from the app's start against the stand-in shoes and servers: a signed-in user with no pairs is led
 * from the splash through the onboarding's welcome screen to pairing, pairs the stand-in shoes (scan, tap to
 * confirm, authenticate, save) and finds their fit. The pairing screen polls its state by posting itself again at
 * once, so the main looper is run here task by task for a bounded time: its idle() would never end. These are the
 * steps that SetupJobsTest and FitJobTest share (each class runs in its own process: a process pairs its shoes once).
 */
abstract class SetupRun {
    protected val app: BigfootApplication = ApplicationProvider.getApplicationContext()
    protected lateinit var shoes: ShoePair
    /** The screens' results by their session (the put-on screen's shoes connected). */
    private val heard = LightsStart.Heard()

    @Before fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION)
        bluetooth(true)
        StandIns.start()
        shoes = ShoePair(app, "00:11:22:33:44:55", "00:11:22:33:44:56", byteArrayOf(1, 2, 3, 4, 5))
        SignIn.playBrowser(BigfootApplication.oauthModule)
        OnBoardingPreferenceStore.setPairInfo(SetupStep.FETCH_PROFILE)
        // pairing takes only shoes held to the phone
        shoes.left.rssi = -40; shoes.right.rssi = -40
        shoes.left.confirmByTap = true; shoes.right.confirmByTap = true
        // Robolectric binds only the services it is told of
        val auth = ComponentName(app, AdaptAuthenticationService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(auth), auth,
            Robolectric.buildService(AdaptAuthenticationService::class.java).create().get().onBind(Intent()))
        EventBusWrapper.bus.register(this)
        EventBusWrapper.bus.register(heard)
    }

    /**
     * The screens still open are left as a user leaves them: the fit screen as the lacing screen's new task closes it,
     * the pairing screen as it stops (its pairing and scan stop); then the shoes.
     */
    @After fun tearDown() {
        if (::fitScreen.isInitialized) fitScreen.pause().stop().destroy()
        if (::pairingScreen.isInitialized && pairingScreen.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            pairingScreen.pause().stop()
            val scanner = shadowOf(app.getSystemService(BluetoothManager::class.java).adapter.bluetoothLeScanner)
            waitFor("the scan stopped") { scanner.activeScans.isEmpty() }
        }
        shoes.shutdown()
        EventBusWrapper.bus.unregister(this)
        EventBusWrapper.bus.unregister(heard)
    }

    protected fun bluetooth(on: Boolean) =
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(on)

    /**
     * Runs the main looper's due tasks, its clock moved on a pass by the real time that passed but 10 ms at most (no
     * faster: the app's timers, and the pairing video's player with its 4 s check that its loader keeps up, must not run
     * out before the real threads (the shoes' radio, the key exchange, the player's loader) could answer, which on a
     * busy machine get less of the time), while the shoes that are not connected advertise (a connected shoe does not),
     * until [done] holds ([seconds] of real time at most).
     */
    protected fun waitFor(what: String, seconds: Long = 60, done: () -> Boolean) {
        val main = shadowOf(Looper.getMainLooper())
        val start = System.nanoTime()
        var last = start
        var passes = 0
        while (!done()) {
            val now = System.nanoTime()
            if (now - start > seconds * 1_000_000_000L) error("timed out waiting for $what")
            if (passes++ % 20 == 0) for (shoe in listOf(shoes.left, shoes.right)) if (!shoe.connected()) shoe.advertise()
            ShadowSystemClock.advanceBy(Duration.ofNanos(minOf(now - last, 10_000_000L)))
            last = now
            var tasks = 0
            while (!main.isIdle && tasks++ < 500) main.runOneTask()
            Thread.sleep(5)
        }
    }

    /** The screen that [activity] starts next, once it does. */
    protected fun next(activity: android.app.Activity): Intent {
        var intent: Intent? = null
        waitFor("the next screen") { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    protected lateinit var pairingScreen: ActivityController<PairingActivity>

    /** Opens the pairing screen as the welcome screen's Start button does, without idling its looper. */
    protected fun pair(intent: Intent): PairingActivity {
        pairingScreen = Robolectric.buildActivity(PairingActivity::class.java, intent).create().start().postCreate(null).resume()
        return pairingScreen.get()
    }

    protected lateinit var fitScreen: ActivityController<FindYourFitActivity>

    /**
     * From pairing to the fit screen as the app starts it, the shoes chosen from its list: the put-on screen. Robolectric
     * adds a window without the window manager's app-visible flag unless robolectric.areWindowsMarkedVisible is set
     * (ShadowWindowManagerGlobal), so ViewRootImpl's window visibility reads GONE even after ActivityController.visible(),
     * the Lottie views' drawables stay hidden and their animations, which lead to the end of setup, would only wait to be
     * shown: the fit screen's window is marked visible as on a phone.
     */
    protected fun putOnScreen(): FindYourFitActivity {
        val pairing = pair(startPairing())
        pairBoth(pairing)
        val intent = next(pairing)
        pairingScreen.pause().stop() // it finished and the fit screen covers it (its poll ends)
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        fitScreen = Robolectric.buildActivity(FindYourFitActivity::class.java, intent).setup()
        val fit = fitScreen.get()
        val list = fit.findViewById<RecyclerView>(R.id.choose_your_shoes_recycle_view)
        waitFor("the list of shoes") { list.findViewHolderForAdapterPosition(1) != null }
        (list.findViewHolderForAdapterPosition(1) as ChooseYourShoesFragment.ChooseShoesAdapter.ShoeViewHolder).cardView.performClick()
        fit.findViewById<View>(R.id.choose_your_shoes_selection_next_button).performClick()
        waitFor("the put-on screen") { fit.findViewById<View>(R.id.put_on_shoes_begin_button) != null }
        // its buttons act once it has heard both shoes connected (its "Connecting" cover gone): its controller drops
        // the shoes' requests until then
        val putOn = fit.supportFragmentManager.findFragmentByTag(PutOnShoesFragment.TAG) as PutOnShoesFragment
        waitFor("the put-on screen's shoes connected") {
            heard.results.filter { it.first == putOn.sessionId.uuid }.map { (it.second as? ConnectedAndAuthenticatedToPair)?.connectedShoe }
                .containsAll(listOf(Shoe.LEFT, Shoe.RIGHT))
        }
        return fit
    }

    /** From the launcher to the onboarding's welcome screen, then its Start button. */
    protected fun startPairing(): Intent {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java,
            Intent(app, SplashScreenActivity::class.java).putExtra("PARAM_SPLASH_SCREEN_SHOW", false)).setup().get()
        val next = nextScreen(splash)
        assertEquals(BigfootOnBoardingActivity::class.java.name, next.component!!.className)
        val onboarding = Robolectric.buildActivity(BigfootOnBoardingActivity::class.java, next).setup().get()
        waitFor("the welcome screen") { onboarding.findViewById<android.view.View>(R.id.messaging_cta_primary)?.isShown == true }
        onboarding.findViewById<android.view.View>(R.id.messaging_cta_primary).performClick()
        return nextScreen(onboarding)
    }

    /** The sides whose ask to be pressed (their shoe lit) the pairing screen has heard, not pressed since. */
    private val asked = mutableSetOf<Shoe>()

    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    fun onAsked(result: LightedUpAuthenticationResult) { asked += result.shoeType }

    /**
     * The user presses each shoe while it is lit for its key exchange, until the pairing moves on; the shoes pressed.
     * The screen's prompt to press may never show: a shoe connects (ConnectedJobCoroutine) before its key exchange and
     * that job cancels the prompt's job if the shoe lit up first, so it is the lit shoe that the user goes by; but only
     * once the screen has heard that shoe's ask (its LightedUpAuthenticationResult, which the app sends on the main
     * thread): a press before it lets the shoe's new key overtake the ask in the app.
     */
    protected fun pairBoth(pairing: PairingActivity): Int {
        val pressed = mutableSetOf<StandInShoe>()
        waitFor("both shoes paired") {
            for (shoe in listOf(shoes.left, shoes.right)) {
                val side = if (shoe.right) Shoe.RIGHT else Shoe.LEFT
                if (!shoe.lit()) asked -= side // the ask of a lighting that ended unpressed
                else if (asked.remove(side)) { pressed += shoe; shoe.tap() }
            }
            shadowOf(pairing).peekNextStartedActivity() != null
        }
        return pressed.size
    }

    protected fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }
}

/** The onboarding and pairing jobs. */
@RunWith(RobolectricTestRunner::class)
class SetupJobsTest : SetupRun() {
    @Test fun aNewUserWithNoPairsIsLedFromTheWelcomeScreenToPairing() {
        val next = startPairing()
        assertEquals(PairingActivity::class.java.name, next.component!!.className)
        // the onboarding presenter stores the step on its pool thread; the screen starts on the main thread apart from it
        waitFor("the step stored") { OnBoardingPreferenceStore.getPairInfo() == SetupStep.PAIR_FIRST_SHOE }
        assertEquals(SetupStep.PAIR_FIRST_SHOE, OnBoardingPreferenceStore.getPairInfo())
    }

    @Test fun bothShoesArePairedConfirmedByATapSavedAndTheFitScreenFollows() {
        val pairing = pair(startPairing())
        assertEquals(2, pairBoth(pairing))
        assertEquals(FindYourFitActivity::class.java.name, next(pairing).component!!.className)
        assertEquals(SetupStep.ADAPT_SHOE, OnBoardingPreferenceStore.getPairInfo())
        // the pair is kept with the keys the shoes exchanged, as the app finds it afterwards
        val pair = NordaNor.pairedDevices().single()
        assertEquals(hex(shoes.left.authKey), pair.leftDevice.authenticationKey.uppercase())
        assertEquals(hex(shoes.right.authKey), pair.rightDevice.authenticationKey.uppercase())
    }

    @Test fun withBluetoothOffPairingDoesNotStartAndTheRequirementsScreenOpens() {
        val intent = startPairing()
        bluetooth(false)
        val pairing = pair(intent)
        assertEquals(AdaptRequirementsActivity::class.java.name, next(pairing).component!!.className)
        assertEquals(null, pairing.authenticationService)
    }
}

/**
 * A pair that another phone holds (a class of its own: a process pairs its shoes once, and this pairing ends with the
 * pair stored).
 */
@RunWith(RobolectricTestRunner::class)
class AlreadyPairedShoesTest : SetupRun() {
    @Test fun aPairThatIsAlreadyPairedShowsTheAlreadyPairedDialogAndPairsOnceItIsReset() {
        shoes.left.pairedElsewhere = true // both shoes, held to the phone, hold another phone's key
        shoes.right.pairedElsewhere = true
        val pairing = pair(startPairing())
        // they refuse the new key on the app's first try and its three retries (each connect at least 3 s after the
        // last link ended), and then the app asks for a reset
        waitFor("the dialog", 180) { pairing.alreadyPairedDialog?.isShowing == true }
        val dialog = pairing.alreadyPairedDialog!!
        assertEquals(app.getString(R.string.adapt_dismiss_button_title),
            dialog.findViewById<TextView>(R.id.dialog_connection_error_left_button)!!.text.toString())
        dialog.findViewById<View>(R.id.dialog_connection_error_left_button)!!.performClick() // Dismiss
        assertFalse(dialog.isShowing)
        // the user resets the shoes as the dialog says and presses each lit shoe; the screen, searching still, finds
        // them and pairs them (the dialog of a shoe that the app gave up on meanwhile is dismissed as well)
        shoes.left.reset(); shoes.right.reset()
        waitFor("both shoes paired", 180) {
            pairing.alreadyPairedDialog?.takeIf { it.isShowing }?.findViewById<View>(R.id.dialog_connection_error_left_button)?.performClick()
            for (shoe in listOf(shoes.left, shoes.right)) if (shoe.lit()) shoe.tap()
            shadowOf(pairing).peekNextStartedActivity() != null
        }
        assertEquals(FindYourFitActivity::class.java.name, next(pairing).component!!.className)
        val pair = NordaNor.pairedDevices().single()
        assertEquals(hex(shoes.left.authKey), pair.leftDevice.authenticationKey.uppercase())
        assertEquals(hex(shoes.right.authKey), pair.rightDevice.authenticationKey.uppercase())
    }
}

/**
 * The setup screens' error dialogs (a class of its own: a scan or a key exchange left behind in a process can hold up a
 * later pairing in it, and the put-on screen's case, which comes last, leaves a pair out of reach that the app goes on
 * connecting).
 */
@RunWith(RobolectricTestRunner::class)
class PairingDialogsTest : SetupRun() {
    /** The dialog that the screen shows last, once it shows. */
    private fun dialog(): android.app.Dialog {
        waitFor("the dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    @Test fun aScannerThatFailsShowsTheResetDialogWhoseSettingsButtonOpensBluetoothSettings() {
        shoes.left.rssi = -90; shoes.right.rssi = -90 // not held to the phone
        val pairing = pair(startPairing())
        val scanner = shadowOf(app.getSystemService(BluetoothManager::class.java).adapter.bluetoothLeScanner)
        waitFor("the scan") { scanner.scanCallbacks.isNotEmpty() }
        // the phone refuses the scan, as it does an app that scans too often
        scanner.scanCallbacks.forEach { it.onScanFailed(ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) }
        val reset = dialog()
        assertEquals(app.getString(R.string.adapt_reset_shoes_button_title),
            reset.findViewById<TextView>(R.id.dialog_connection_error_title).text.toString())
        reset.findViewById<View>(R.id.dialog_connection_error_right_button).performClick()
        assertFalse(reset.isShowing)
        val settings = shadowOf(pairing).nextStartedActivityForResult
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.intent.action)
        assertEquals(212, settings.requestCode)
    }

    /** The sides whose request to bond the pairing screen has heard (it steps aside then for the phone's request). */
    private val bondAsked = mutableSetOf<Shoe>()

    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    fun onBondAsked(result: BondingDialogMightBeShowing) { bondAsked += result.shoeType }

    @Test fun aBondThatFailsShowsTheConnectionErrorWhoseReconnectKeepsPairingOnThisScreen() {
        shoes.right.rssi = -90 // only the left shoe is held to the phone, and its bond waits for the user
        shoes.left.bondWaitsForUser = true
        val pairing = pair(startPairing())
        // the app has found the left shoe not bonded and steps aside for the phone's request, which the user declines
        // once the screen has heard of it: a decline before it lets the bond's failure overtake the request in the app,
        // whose late request then closes the error dialog
        // (the left shoe's id as the app reads it from the advertising: its five id bytes little-endian, then its side)
        val left = "${0x0504030201L}L"
        waitFor("the bond asked for") {
            ConnectionManager.getConnectionState(left) is UserNeedsToManuallyBondConnectionState && Shoe.LEFT in bondAsked
        }
        shoes.left.declineBond()
        val error = dialog()
        assertEquals(app.getString(R.string.aos_adapt_pairing_connection_error),
            error.findViewById<TextView>(R.id.dialog_connection_error_title).text.toString())
        error.findViewById<View>(R.id.dialog_connection_error_right_button).performClick() // Reconnect
        assertFalse(error.isShowing)
        // pairing starts again here: the service goes on (Get Help would stop it and leave for help)
        assertFalse(shadowOf(pairing.authenticationService!!).isStoppedBySelf)
        assertEquals(null, shadowOf(pairing).peekNextStartedActivity())
    }

    @Test fun onThePutOnScreenShoesThatDoNotConnectBringTheConnectionErrorWhoseTryAgainWaitsForThemAgain() {
        // a user whose setup is done finds the fit again, with the pair's shoes out of reach (nothing answers there)
        OnBoardingPreferenceStore.setPairInfo(SetupStep.COMPLETED)
        val key = DhKeyExchange.FILLER_BYTES.joinToString("") { "%02x".format(it) }
        fun device(id: String, address: String) = NordaNorDevice(null, "scan-$id", id, address, key, 100, true)
        NordaNor.pairedDevicesStore.saveDevices(false, listOf(PairedDevices("pair-1", "pair", true,
            device("away-L", "00:11:22:33:44:77"), device("away-R", "00:11:22:33:44:78"), null, null, emptyList(), 0L, 0L,
            ProductFamily.BIGFOOT)))
        fitScreen = Robolectric.buildActivity(FindYourFitActivity::class.java, Intent(app, FindYourFitActivity::class.java))
            .setup()
        val fit = fitScreen.get()
        waitFor("the put-on screen") { fit.findViewById<View>(R.id.put_on_shoes_begin_button) != null }
        val error = dialog() // 30 s on, the shoes not connected (waitFor's clock runs 10 ms a pass)
        assertEquals(app.getString(R.string.adapt_alert_connection_timeout_title),
            error.findViewById<TextView>(R.id.dialog_connection_error_title).text.toString())
        assertEquals(app.getString(R.string.aos_adapt_alert_connection_timeout_body),
            error.findViewById<TextView>(R.id.dialog_connection_error_message).text.toString())
        error.findViewById<View>(R.id.dialog_connection_error_right_button).performClick() // Try Again
        assertFalse(error.isShowing)
        dialog() // the shoes are waited for another 30 s, then the error is back
    }
}

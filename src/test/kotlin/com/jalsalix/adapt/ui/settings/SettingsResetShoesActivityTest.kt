/*
 * The first test uses no stored pair. It confirms the reset warning and checks that no further
 * dialog follows and the screen stays open. The second test stores a connected ShoePair and cycles
 * the screen so it rereads the shoes' state. It then taps through the warning and the continue
 * dialog, answers the Bluetooth settings screen and expects the restart activity. The third test
 * checks the log line that the reset button writes.
 */
package com.jalsalix.adapt.ui.settings

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jalsalix.adapt.R
import com.jalsalix.adapt.exitStopped
import com.jalsalix.adapt.ui.AdaptRestartActivity
import com.jalsalix.corerf.bigfoot.connection.ConnectedAndAuthenticatedCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.IConnectionManager
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.preferences.BigfootPairedDevicesPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.util.getAuthKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import shoes.ShoePair

/**
 * The old reset-shoes screen, started by its intent: it asks before a reset and resets nothing while the shoes are not connected;
 * after a reset, coming back from the Bluetooth settings restarts the app.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsResetShoesActivityTest {
    /**
     * Only one test builds a pair, so the field stays null elsewhere, and tearDown's safe call
     * then skips the shutdown.
     */
    private var shoes: ShoePair? = null

    @After fun tearDown() { shoes?.shutdown() }

    @Test fun asksBeforeResettingAndSendsNoResetWhileTheShoesAreNotConnected() {
        val activity = Robolectric.buildActivity(SettingsResetShoesActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.adapt_shoe_preferences_reset_shoes_title), activity.supportActionBar?.title)

        activity.findViewById<Button>(R.id.reset_shoes_cta).performClick()
        // Idling runs the work the click posted, so the warning dialog exists before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.adapt_reset_shoes_dialog_text),
            warning.findViewById<TextView>(R.id.dialog_connection_error_message)!!.text.toString())
        warning.findViewById<Button>(R.id.dialog_connection_error_right_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // without both shoes connected and authenticated the confirm sends no reset: no "continue" dialog follows
        assertFalse(activity.isFinishing)
        // The latest dialog is still the warning, which means the confirm opened no new dialog.
        assertEquals(warning, ShadowDialog.getLatestDialog())
    }

    /** After a reset, Settings opens the phone's Bluetooth settings; coming back from them restarts the app as Continue does. */
    @Test fun comingBackFromTheBluetoothSettingsAfterAResetRestartsTheApp() {
        val app = RuntimeEnvironment.getApplication()
        readyPhone(app)
        // Assigning the pair to the field right away lets tearDown shut it down even if a later
        // step fails.
        val shoes = ShoePair(app, "00:11:22:33:44:73", "00:11:22:33:44:74", byteArrayOf(1, 2, 3, 4, 0x20)).also { this.shoes = it }
        // The key is 16 bytes valued 5 to 20. Both shoes and both stored devices use it, so
        // authentication can succeed.
        val key = ByteArray(16) { (it + 5).toByte() }
        shoes.left.authKey = key
        shoes.right.authKey = key
        val left = BigfootDevice("0102030420", "0102030420L", shoes.left.address, key.getAuthKey(), 100)
        val right = BigfootDevice("0102030420", "0102030420R", shoes.right.address, key.getAuthKey(), 100)
        BigfootPairedDevicesPreferenceHelper.savePairedShoes(false, listOf(BigfootPairedDevices("pair", "Pair", true, left, right,
            null, null, emptyList(), hasConnectedLocally = true)))
        val screen = Robolectric.buildActivity(SettingsResetShoesActivity::class.java).setup()
        val activity = screen.get()
        idleUntil("both shoes connected") { listOf(left, right).all { IConnectionManager.get().currentState(it.stringIdentifier) is ConnectedAndAuthenticatedCoreRFConnectionState } }
        // the screen reads the shoes' state when it comes back to the front: the user switches away and back
        screen.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // tap sends a down and an up touch at the view's centre through its window, then idles the
        // main looper so whatever the click posted has run.
        tap(activity.findViewById(R.id.reset_shoes_cta))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_connection_error_right_button))
        val continueTitle = activity.getString(R.string.adapt_continue_cta)
        // idleUntil throws an AssertionError naming this wait if the continue dialog's title does
        // not appear within 60 s.
        idleUntil("the reset's continue dialog") {
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_connection_error_title)?.text?.toString() == continueTitle
        }

        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_connection_error_right_button))
        // The Bluetooth settings screen is the next activity started for a result, and its action
        // is checked before the result is delivered.
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.intent.action)
        // RESULT_CANCELED with no data is what a screen returns when it is left with back, as when
        // the user simply comes back.
        exitStopped { shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null) }
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(AdaptRestartActivity::class.java.name, restart.component?.className)
        // The default of false makes a missing extra fail the assertion.
        assertTrue(restart.getBooleanExtra("SHOW_SPLASH_SCREEN", false))
    }

    /** Pressing Reset Shoes writes its breadcrumb to the log. */
    @Test fun pressingResetShoesIsLogged() {
        val activity = Robolectric.buildActivity(SettingsResetShoesActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.reset_shoes_cta).performClick()
        // ShadowLog keeps every message logged during the test, so the breadcrumb can be matched
        // anywhere in the log.
        assertTrue(ShadowLog.getLogs().any { it.msg == "Pressed: Reset Shoes" })
    }
}

package com.jalsalix.adapt.ui.gestures

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Switch
import android.widget.TextView
import app.navigation.GestureIntroModalDestination
import app.navigation.GesturesDestination
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.model.AdaptGestureConfiguration
import com.jalsalix.adapt.ui.lighting.LightsStart
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resources.StringResources.getString
import shoes.gestureActions
import java.time.Duration

/**
 * Heel-tap gestures from the app's start against the stand-in shoes: the switch turned on sets
 * double-tap unlace on both shoes, and the screen opened again reads it back from them (and laces nothing);
 * the intro's "turn on" sets it and opens Home with its gesture toast; a configuration the shoes refuse shows
 * the gestures screen's error dialog.
 */
@RunWith(RobolectricTestRunner::class)
class GesturesJobTest {
    private val start = LightsStart()
    private val unlace = listOf(AdaptGestureConfiguration.DoubleTapUnlace.action.state.toLong())

    @After fun tearDown() = start.shoes.shutdown()

    @Test fun theHeelTapSwitchTurnedOnSetsDoubleTapUnlaceOnBothShoesAndIsReadBack() {
        val gestures = start.open(GesturesDestination)
        start.waitFor("both shoes connected") { InMemoryCache.leftDevice.isConnected && InMemoryCache.rightDevice.isConnected }
        gestures.findViewById<Switch>(R.id.activity_gestures_heel_tap_switch).isChecked = true
        start.waitFor("double-tap unlace on both shoes") {
            start.shoes.left.gestureActions() == unlace && start.shoes.right.gestureActions() == unlace
        }
        val again = start.open(GesturesDestination)
        start.waitFor("the switch read back from the shoes") { again.findViewById<Switch>(R.id.activity_gestures_heel_tap_switch).isChecked }
        assertEquals(listOf(0, 0), listOf(start.shoes.left.position, start.shoes.right.position))
    }

    @Test fun theIntrosTurnOnSetsDoubleTapUnlaceOnBothShoesAndOpensHomeWithItsToast() {
        val intro = start.open(GestureIntroModalDestination)
        intro.ctaBinding.firstButton.performClick()
        var next: Intent? = null // the screens started meanwhile (Home's data opt-in, ...) go by
        start.waitFor("double-tap unlace on both shoes and Home opened") {
            shadowOf(intro).nextStartedActivity?.takeIf { it.component!!.className == PelsaLiaActivity::class.java.name }?.let { next = it }
            start.shoes.left.gestureActions() == unlace && start.shoes.right.gestureActions() == unlace && next != null
        }
        val home = Robolectric.buildActivity(PelsaLiaActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // the toast fades in from the next frame
        assertEquals(View.VISIBLE, home.binding.toast.visibility)
        assertEquals(getString(R.string.adapt_unlace_gesture_toast_enabled_title),
            home.binding.toast.findViewById<TextView>(R.id.notification_toast_title).text.toString())
    }

    /** Shoes on a critical battery refuse the configuration: the error dialog shows and the switch goes back off. */
    @Test fun aConfigurationTheShoesRefuseShowsTheErrorDialog() {
        listOf(start.shoes.left, start.shoes.right).forEach { it.gestureRefusal = 1 }
        val gestures = start.open(GesturesDestination)
        start.waitFor("both shoes connected") { InMemoryCache.leftDevice.isConnected && InMemoryCache.rightDevice.isConnected }
        val switch = gestures.findViewById<Switch>(R.id.activity_gestures_heel_tap_switch)
        switch.isChecked = true
        val title = getString(R.string.adapt_gesture_enable_failure_title)
        start.waitFor("the error dialog") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.single_button_dialog_button_title)?.text?.toString() == title
        }
        assertFalse(switch.isChecked)
        assertEquals(null, start.shoes.left.gestureActions())
    }
}

package com.jalsalix.adapt.ui.gestures

import android.widget.Switch
import app.navigation.GesturesDestination
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.model.AdaptGestureConfiguration
import com.jalsalix.adapt.ui.lighting.LightsStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shoes.gestureActions

/**
 * Heel-tap gestures from the app's start against the stand-in shoes: the switch turned on sets
 * double-tap unlace on both shoes, and the screen opened again reads it back from them (and laces nothing).
 */
@RunWith(RobolectricTestRunner::class)
class GesturesJobTest {
    private val start = LightsStart()

    @After fun tearDown() = start.shoes.shutdown()

    @Test fun theHeelTapSwitchTurnedOnSetsDoubleTapUnlaceOnBothShoesAndIsReadBack() {
        val gestures = start.open(GesturesDestination)
        start.waitFor("both shoes connected") { InMemoryCache.leftDevice.isConnected && InMemoryCache.rightDevice.isConnected }
        gestures.findViewById<Switch>(R.id.activity_gestures_heel_tap_switch).isChecked = true
        val unlace = listOf(AdaptGestureConfiguration.DoubleTapUnlace.action.state.toLong())
        start.waitFor("double-tap unlace on both shoes") {
            start.shoes.left.gestureActions() == unlace && start.shoes.right.gestureActions() == unlace
        }
        val again = start.open(GesturesDestination)
        start.waitFor("the switch read back from the shoes") { again.findViewById<Switch>(R.id.activity_gestures_heel_tap_switch).isChecked }
        assertEquals(listOf(0, 0), listOf(start.shoes.left.position, start.shoes.right.position))
    }
}

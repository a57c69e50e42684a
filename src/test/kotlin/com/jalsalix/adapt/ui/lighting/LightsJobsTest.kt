package com.jalsalix.adapt.ui.lighting

import android.view.View
import app.navigation.LightingDestination
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptMarshaller.AdaptPreset
import com.jalsalix.adapt.adk.InMemoryCache
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shoes.ledRgb

/**
 * The lights jobs from the app's start against the stand-in shoes: a colour picked (held in LightsFilesHeld.kt: the
 * effect and light-pack transfers, and an effect that the shoes' firmware does not support refused).
 */
@RunWith(RobolectricTestRunner::class)
class LightsJobsTest {
    private lateinit var start: LightsStart

    @After fun tearDown() = start.shoes.shutdown()

    @Test fun aColourPickedOnTheLightingScreenIsWhatBothShoesShow() {
        start = LightsStart()
        val lighting = start.open(LightingDestination)
        start.waitFor("both shoes connected") { InMemoryCache.leftDevice.isConnected && InMemoryCache.rightDevice.isConnected }
        lighting.findViewById<View>(R.id.single_light_red_orbit).performClick()
        val red = AdaptPreset.RED_ORBIT.run { listOf(red, green, blue) }
        start.waitFor("red orbit on both shoes") { start.shoes.left.ledRgb() == red && start.shoes.right.ledRgb() == red }
    }
}

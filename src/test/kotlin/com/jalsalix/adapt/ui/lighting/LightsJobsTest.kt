package com.jalsalix.adapt.ui.lighting

import android.view.View
import app.navigation.LightingDestination
import app.navigation.LightingEffectsDestination
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptMarshaller.AdaptPreset
import com.jalsalix.adapt.adk.InMemoryCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shoes.ledRgb

/**
 * The lights jobs from the app's start against the stand-in shoes: a colour picked, and an effect that the shoes'
 * firmware does not support refused (the effect and light-pack transfers are held: LightsFilesHeld.kt).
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

    /** Firmware 2.0.0 is pairing generation 2: gradient needs 2.2.0, so the screen shows the update toast and sends nothing. */
    @Test fun aGradientOnFirmwareWithoutCustomAnimationsIsRefusedWithTheUpdateToast() {
        start = LightsStart(firmware = "2.0.0")
        val effects = start.open(LightingEffectsDestination)
        start.waitFor("both shoes connected") { InMemoryCache.leftDevice.isConnected && InMemoryCache.rightDevice.isConnected }
        val list = effects.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.lights_effects_recycle_view)
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.effect_container).performClick()
        start.waitFor("the update toast") { effects.binding.toast.visibility == View.VISIBLE }
        assertTrue(start.shoes.left.files.isEmpty() && start.shoes.right.files.isEmpty())
        assertEquals(null, start.shoes.left.settings[222])
    }
}

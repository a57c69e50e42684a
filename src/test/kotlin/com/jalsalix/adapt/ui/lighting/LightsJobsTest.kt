package com.jalsalix.adapt.ui.lighting

import adapt.settings.SharedPrefsAppSettings
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.device.firmware.FirmwareVersions
import app.navigation.DorriMexDestination
import app.navigation.LightingChangeLightsDestination
import app.navigation.LightingDestination
import app.navigation.LightingEffectsDestination
import app.tooltip.TooltipPopUpView
import connecting.ConnectingFragment
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptMarshaller.AdaptPreset
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.StartAnimationResult
import com.jalsalix.adapt.ui.lighting.dorrimex.DorriMexActivity
import com.jalsalix.adapt.ui.settings.tap
import dorrimex.LightPack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import ratedialog.SharedPreferencesRateDialogSettings
import java.time.Duration
import shoes.ledRgb

/**
 * The lights jobs from the app's start against the stand-in shoes: a colour picked or given by a link, an effect and a
 * light pack sent to the shoes as custom animations, the packs' rate prompt, and an effect that the shoes' firmware does not
 * support refused.
 */
@RunWith(RobolectricTestRunner::class)
class LightsJobsTest {
    private lateinit var start: LightsStart

    /** The settings object outlives a case: each starts with none (no pack activated, no tutorial seen). */
    @Before fun freshSettings() { SharedPrefsAppSettings.getSharedPreferences().edit().clear().commit() }

    @After fun tearDown() = start.shoes.shutdown()

    @Test fun aColourPickedOnTheLightingScreenIsWhatBothShoesShow() {
        start = LightsStart()
        val lighting = start.open(LightingDestination)
        lighting.findViewById<View>(R.id.single_light_red_orbit).performClick()
        val red = AdaptPreset.RED_ORBIT.run { listOf(red, green, blue) }
        start.waitFor("red orbit on both shoes") { start.shoes.left.ledRgb() == red && start.shoes.right.ledRgb() == red }
    }

    /**
     * Opened over the connected pair, the screen shows no connecting overlay (its start hands it the pair found, then
     * each shoe connected, in one pass); a shoe that drops its link brings one overlay back, and its return takes it away.
     */
    @Test fun theConnectingOverlayShowsOnlyWhileAShoeIsNotConnected() {
        start = LightsStart()
        val lighting = start.open(LightingDestination)
        fun overlays() = lighting.supportFragmentManager.fragments.count { it is ConnectingFragment }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, overlays())
        start.shoes.left.dropLink(19)
        start.waitFor("the overlay back") { overlays() > 0 }
        assertEquals(1, overlays())
        start.waitFor("the overlay gone with the left shoe back") { overlays() == 0 }
    }

    /** The lighting screen as the /lacing/change-lights link opens it: the link's colour goes to both shoes. */
    @Test fun aChangeLightsLinksColourIsWhatBothShoesShow() {
        start = LightsStart()
        start.open(LightingChangeLightsDestination(AdaptPreset.PINK_BLAST))
        val pink = AdaptPreset.PINK_BLAST.run { listOf(red, green, blue) }
        start.waitFor("pink blast on both shoes") { start.shoes.left.ledRgb() == pink && start.shoes.right.ledRgb() == pink }
    }

    /** From a fresh start: the effects screen reads the versions that Home cached as the shoes connected. */
    @Test fun aPulsingEffectPickedIsSentToBothShoesAsACustomAnimation() {
        start = LightsStart()
        val effects = start.open(LightingEffectsDestination)
        assertEquals(listOf(1f, 1f, 1f), namesAlpha(effects)) // 2.3.0 allows every effect, and the rows show it
        effects.findViewById<RecyclerView>(R.id.lights_effects_recycle_view).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.effect_container).performClick()
        start.waitFor("the animation started on both shoes") { start.shoes.left.animationRunning && start.shoes.right.animationRunning }
        assertTrue(start.shoes.left.files.size == 1 && start.shoes.right.files.size == 1)
    }

    /**
     * Packs on firmware 2.3.0 (Home reads the versions): the first visit shows the first tooltip; a finger's tap on its
     * Next scrolls My Lights to the centre, where the second tooltip comes in, and once that is closed no shade is left.
     */
    @Config(qualifiers = "w360dp-h640dp")
    @Test fun aLightPackAppliedOnTheFirstVisitSendsItsAnimationToBothShoes() {
        start = LightsStart()
        val packs = openPacks()
        tap(shownTooltip(packs).also { assertEquals(R.id.tooltip1_highlight_view, it.anchorView!!.id) }.findViewById(R.id.tooltipButton))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the scroll starts 500 ms after Next, the first tooltip fades out
        val second = shownTooltip(packs)
        assertEquals(R.id.my_lights_buttons_container, second.anchorView!!.id)
        assertEquals("2/2", second.tooltipData.step)
        assertEquals(LightPack.MY_LIGHTS, packs.lightPackLayoutManager.currentLightPack)
        tap(second.findViewById(R.id.tooltipButton))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue((shadowOf(packs.windowManager) as ShadowWindowManagerImpl).views.none { it is TooltipPopUpView })
        assertFalse(packs.binding.tooltip1ShadedBackground.isShown || packs.binding.tooltip1HighlightView.root.isShown)
        packs.setLightPack(LightPack.NIKE_MAG)
        start.waitFor("the pack's animation started on both shoes") { start.shoes.left.animationRunning && start.shoes.right.animationRunning }
        assertTrue(start.shoes.left.files.size == 1 && start.shoes.right.files.size == 1)
    }

    /** A pack started on both shoes is named as on in the subtitle once the second shoe reports its start. */
    @Test fun aLightPackStartedOnBothShoesIsNamedInTheSubtitle() {
        start = LightsStart()
        val packs = openPacks()
        packs.setLightPack(LightPack.NIKE_MAG)
        start.waitFor("both shoes' start results") { start.heard<StartAnimationResult>(packs).size == 2 }
        assertEquals("Classic on", packs.subtitleManager.textView.text.toString())
    }

    /** A later visit on My Lights while its tutorial is unseen points the My Lights tooltip at its buttons. */
    @Test fun aLaterVisitOnMyLightsShowsItsTooltip() {
        start = LightsStart()
        SharedPrefsAppSettings.markDorriMexActivatedSheetSeen()
        val packs = openPacks()
        assertEquals(R.id.my_lights_buttons_container, shownTooltip(packs).anchorView!!.id)
    }

    private fun openPacks(): DorriMexActivity {
        start.waitFor("the firmware versions read") { FirmwareVersions.isFirmware222Plus }
        return start.open(DorriMexDestination)
    }

    /** The tooltip in the screen's window, once it has come in. */
    private fun shownTooltip(packs: DorriMexActivity): TooltipPopUpView {
        val windows = shadowOf(packs.windowManager) as ShadowWindowManagerImpl
        start.waitFor("a tooltip") { windows.views.any { it is TooltipPopUpView } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return windows.views.filterIsInstance<TooltipPopUpView>().single().also { assertTrue(it.tooltipParentView.isShown && it.entryAnimationDone) }
    }

    /**
     * Once the user has seen both light-pack tutorials, the second visit to the packs (the first is counted down) asks
     * for a rating: Rate opens the app's store listing and is remembered.
     */
    @Test fun theRatePromptOnTheLightPacksOpensTheStoreListing() {
        start = LightsStart()
        SharedPrefsAppSettings.markDorriMexTutorial2Seen()
        SharedPrefsAppSettings.markDorriMexActivatedSheetSeen()
        start.open(DorriMexDestination)
        val packs = start.open(DorriMexDestination)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
        assertEquals("market://details?id=com.example.app", shadowOf(packs).nextStartedActivity.dataString)
        assertEquals(1, SharedPreferencesRateDialogSettings.getHasRatedAppVersion())
    }

    /**
     * Firmware 2.0.0 is pairing generation 2 (the lighting screen reads the versions): gradient needs 2.2.0, so the
     * effects screen shows the update toast and sends nothing.
     */
    @Test fun aGradientOnFirmwareWithoutCustomAnimationsIsRefusedWithTheUpdateToast() {
        start = LightsStart(firmware = "2.0.0")
        start.open(LightingDestination)
        start.waitFor("the firmware versions read") { InMemoryCache.leftDevice.firmwareVersion == "2.0.0" && InMemoryCache.rightDevice.firmwareVersion == "2.0.0" }
        val effects = start.open(LightingEffectsDestination)
        assertEquals(2, effects.pairingGeneration)
        assertEquals(listOf(1f, 0.45f, 0.45f), namesAlpha(effects)) // pulsing only, as a tap allows
        val list = effects.findViewById<RecyclerView>(R.id.lights_effects_recycle_view)
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.effect_container).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // the toast fades in from the next frame
        assertEquals(View.VISIBLE, effects.binding.toast.visibility)
        assertTrue(start.shoes.left.files.isEmpty() && start.shoes.right.files.isEmpty())
        assertEquals(null, start.shoes.left.settings[222])
    }

    /** The effect rows' names as drawn: dimmed (0.45) where the shoes' firmware does not allow the effect. */
    private fun namesAlpha(effects: android.app.Activity) = (0..2).map {
        effects.findViewById<RecyclerView>(R.id.lights_effects_recycle_view).findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.effect_name).alpha
    }
}

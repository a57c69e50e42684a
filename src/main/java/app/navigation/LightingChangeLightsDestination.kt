/*
 * Deep-links into the lighting screen with a change-lights action for both shoes, using either the
 * given preset or, without one, the color that follows the saved color. It also asks for the
 * origin screen to be finished.
 */
package app.navigation

import android.content.Intent
import com.jalsalix.adapt.adk.AdaptMarshaller
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.model.AdaptShoeColor
import com.jalsalix.adapt.adk.model.ShoeColor
import com.jalsalix.adapt.ui.lighting.LightingActivity
import adapt.settings.SharedPrefsAppSettings
import app.device.firmware.FirmwareVersions
import app.deeplink.DeepLinkAction

data class LightingChangeLightsDestination(
    val preset: AdaptMarshaller.AdaptPreset?,
) : NavigationDestination<LightingActivity>(LightingActivity::class.java) {

    override fun prepareIntent(intent: Intent) {
        // A given preset is applied to both sides alike.
        val adaptShoeColor = if (preset != null) {
            AdaptShoeColor(preset, preset)
        } else {
            // No preset given: move on from the saved color to the next one
            val savedColor = SharedPrefsAppSettings.getShoeColor()
            // This flag is passed to getNext, so which color comes next can differ by firmware.
            val isFw220 = FirmwareVersions.isFirmware220Plus
            // A saved pair of presets that no ShoeColor has gives HERO_BLUE.
            val nextColor = ShoeColor.valueOf(savedColor)
                .getNext(isFw220)
            AdaptShoeColor.create(nextColor)
        }

        // Shoe.BOTH is always sent here, whichever branch built the color.
        intent.putExtra("deep_link_unlace_shoe_side", Shoe.BOTH)
        intent.putExtra("deep_link_change_lights_color", adaptShoeColor)
        intent.putExtra("deep_link_action", DeepLinkAction.CHANGE_LIGHTS)
    }

    override fun shouldFinishOrigin(): Boolean = true

    /**
     * When no preset was given, this prints color=null even though a derived color is sent.
     */
    override fun toString() =
        "PelsaLiaActivityChangeLights(color=$preset)"
}

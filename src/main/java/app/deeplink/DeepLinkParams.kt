/*
 * Holds localized shoe-side and color labels that deep-link handlers compare against query values.
 * Each label is read once through getString when the object is first used. The side labels are
 * private and only parseShoeSide uses them. LacingDeepLinkHandler matches the public color labels
 * to pick a light preset. Because the labels come from string resources, the words a link must
 * contain are whatever those resources hold.
 */
package app.deeplink

import android.net.Uri
import androidx.lifecycle.DeepLinkText
import resources.StringResources.getString
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.Shoe

internal object DeepLinkParams {

    private val leftLabel = getString(R.string.shoe_side_left)
    private val rightLabel = getString(R.string.shoe_side_right)
    private val bothLabel = getString(R.string.shoe_side_both)
    val autoGreen = getString(R.string.color_aurora_green)
    val heroBlue = getString(R.string.color_hero_blue)
    val racerBlue = getString(R.string.color_racer_blue)
    val vividPurple = getString(R.string.color_vivid_purple)
    val pinkBlast = getString(R.string.color_pink_blast)
    val redOrbit = getString(R.string.color_red_orbit)
    val brightCrimson = getString(R.string.color_bright_crimson)
    val totalOrange = getString(R.string.color_total_orange)
    val opticYellow = getString(R.string.color_optic_yellow)
    val electricGreen = getString(R.string.color_electric_green)
    val greenSpark = getString(R.string.color_green_spark)
    val lightsOff = getString(R.string.color_lights_off)
    val white = getString(R.string.color_white)

    /**
     * Short color names that LacingDeepLinkHandler treats as aliases of the full names above; off
     * pairs with lightsOff and maps to the same preset.
     */
    val green = getString(R.string.color_green)
    val blue = getString(R.string.color_blue)
    val purple = getString(R.string.color_purple)
    val pink = getString(R.string.color_pink)
    val red = getString(R.string.color_red)
    val orange = getString(R.string.color_orange)
    val yellow = getString(R.string.color_yellow)
    val off = getString(R.string.color_off)

    /**
     * Only the "side" parameter is read. A missing or unmatched value gives BOTH; both the value
     * and the labels go through DeepLinkText.normalize before comparing.
     */
    fun parseShoeSide(uri: Uri): Shoe {
        val shoeSide = DeepLinkText.normalize(uri.getQueryParameter("side"))
        // The branches are tried in order using equals, so if the left and right labels normalized
        // to the same text, LEFT would win.
        return when (shoeSide) {
            DeepLinkText.normalize(leftLabel) -> { Shoe.LEFT }
            DeepLinkText.normalize(rightLabel) -> { Shoe.RIGHT }
            else -> { Shoe.BOTH }
        }
    }

}

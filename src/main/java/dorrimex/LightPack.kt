/*
 * Lists the light packs, each with a numeric code, an optional icon, a title string and an
 * optional file name; the companion maps a stored code back to its pack.
 */
package dorrimex

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jalsalix.adapt.R

enum class LightPack(val code: Int, @DrawableRes val iconRes: Int?, @StringRes val titleRes: Int, val fileName: String?) {
    MY_LIGHTS(code = 100, iconRes = null, titleRes = R.string.light_pack_my_lights, fileName = null),
    NIKE_MAG(code = 101, iconRes = R.drawable.featured_nikemag, titleRes = R.string.light_pack_nike_mag, fileName = "nikemag.json"),
    COLOR_STRIKE(code = 102, iconRes = R.drawable.featured_colorstrike, titleRes = R.string.light_pack_color_strike, fileName = "colorstrike.json"),
    BREATHE(code = 103, iconRes = R.drawable.featured_breathe, titleRes = R.string.light_pack_breathe, fileName = "breathe.json"),
    BE_TRUE(code = 104, iconRes = R.drawable.featured_betrue, titleRes = R.string.light_pack_be_true, fileName = "betrue.json");

    companion object LightPackLookup {
        /**
         * Linear search over all values; a code that matches no pack, such as 99 or 105, falls
         * back to MY_LIGHTS.
         */
        fun fromCode(code: Int): LightPack {
            LightPack.values().forEach {
                if (it.code == code)
                    return it
            }
            return MY_LIGHTS
        }

    }
}

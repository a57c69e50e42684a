/*
 * Maps each preset from the Bigfoot color model to the app's drawables and title string for that
 * light color, and copies the preset's red, green and blue values onto the constant. The companion
 * lookup turns a preset back into a LightColor, so code that receives presets can reach the
 * matching icons and label.
 */
package com.jalsalix.adapt.ui.model.color

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jalsalix.adapt.R
import com.jalsalix.innovation.android.bigfoot.ble.model.color.BigfootColorPreset

/**
 * Each constant holds a preset of the same name, three icon variants (home screen, plain and
 * animated) and a title string resource.
 */
enum class LightColor(val bigfootColorPreset: BigfootColorPreset,
                              @DrawableRes val ledLightHomeIcon: Int,
                              @DrawableRes val ledLightIcon: Int,
                              @DrawableRes val ledLightIconAnimated: Int,
                              @StringRes val title: Int) {
    AURORA_GREEN(BigfootColorPreset.AURORA_GREEN, R.drawable.ic_led_light_home_aurora_green, R.drawable.ic_led_light_aurora_green, R.drawable.ic_led_light_aurora_green_animated, R.string.color_aurora_green),
    HERO_BLUE(BigfootColorPreset.HERO_BLUE, R.drawable.ic_led_light_home_hero_blue, R.drawable.ic_led_light_hero_blue, R.drawable.ic_led_light_hero_blue_animated, R.string.color_hero_blue),
    RACER_BLUE(BigfootColorPreset.RACER_BLUE, R.drawable.ic_led_light_home_racer_blue, R.drawable.ic_led_light_racer_blue, R.drawable.ic_led_light_racer_blue_animated, R.string.color_racer_blue),
    VIVID_PURPLE(BigfootColorPreset.VIVID_PURPLE, R.drawable.ic_led_light_home_vivid_purple, R.drawable.ic_led_light_vivid_purple, R.drawable.ic_led_light_vivid_purple_animated, R.string.color_vivid_purple),
    PINK_BLAST(BigfootColorPreset.PINK_BLAST, R.drawable.ic_led_light_home_pink_blast, R.drawable.ic_led_light_pink_blast, R.drawable.ic_led_light_pink_blast_animated, R.string.color_pink_blast),
    RED_ORBIT(BigfootColorPreset.RED_ORBIT, R.drawable.ic_led_light_home_red_orbit, R.drawable.ic_led_light_red_orbit, R.drawable.ic_led_light_red_orbit_animated, R.string.color_red_orbit),
    BRIGHT_CRIMSON(BigfootColorPreset.BRIGHT_CRIMSON, R.drawable.ic_led_light_home_bright_crimson, R.drawable.ic_led_light_bright_crimson, R.drawable.ic_led_light_bright_crimson_animated, R.string.color_bright_crimson),
    TOTAL_ORANGE(BigfootColorPreset.TOTAL_ORANGE, R.drawable.ic_led_light_home_total_orange, R.drawable.ic_led_light_total_orange, R.drawable.ic_led_light_total_orange_animated, R.string.color_total_orange),
    LASER_ORANGE(BigfootColorPreset.LASER_ORANGE, R.drawable.ic_led_light_home_laser_orange, R.drawable.ic_led_light_laser_orange, R.drawable.ic_led_light_laser_orange_animated, R.string.color_laser_orange),
    OPTIC_YELLOW(BigfootColorPreset.OPTIC_YELLOW, R.drawable.ic_led_light_home_optic_yellow, R.drawable.ic_led_light_optic_yellow, R.drawable.ic_led_light_optic_yellow_animated, R.string.color_optic_yellow),
    ELECTRIC_GREEN(BigfootColorPreset.ELECTRIC_GREEN, R.drawable.ic_led_light_home_electric_green, R.drawable.ic_led_light_electric_green, R.drawable.ic_led_light_electric_green_animated, R.string.color_electric_green),
    GREEN_SPARK(BigfootColorPreset.GREEN_SPARK, R.drawable.ic_led_light_home_green_spark, R.drawable.ic_led_light_green_spark, R.drawable.ic_led_light_green_spark_animated, R.string.color_green_spark),
    WHITE(BigfootColorPreset.WHITE, R.drawable.ic_led_light_home_white, R.drawable.ic_led_light_white, R.drawable.ic_led_light_white_animated, R.string.color_white),
    /**
     * LIGHT_OFF uses the same off drawable for both the home and the plain icon; only its animated
     * variant is a separate resource.
     */
    LIGHT_OFF(BigfootColorPreset.LIGHT_OFF, R.drawable.ic_led_light_off, R.drawable.ic_led_light_off, R.drawable.ic_led_light_off_animated, R.string.color_lights_off);

    /**
     * Copied from the preset once, when the enum constants are initialized.
     */
    val red = bigfootColorPreset.red
    val green = bigfootColorPreset.green
    val blue = bigfootColorPreset.blue

    companion object {
        /**
         * Linear scan over all constants for the one whose preset equals the argument; a preset
         * with no matching constant yields HERO_BLUE rather than null or an exception. Taking a
         * preset rather than a String keeps this apart from the enum's built-in valueOf(name).
         */
        fun valueOf(bigfootColorPreset: BigfootColorPreset) =
                values().firstOrNull { it.bigfootColorPreset == bigfootColorPreset } ?: HERO_BLUE
    }
}

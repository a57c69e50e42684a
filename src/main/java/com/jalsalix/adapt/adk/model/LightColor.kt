/*
 * Maps each selectable LED color to its marshaller preset and to the Android drawable, color and
 * string resources used to show it. Each entry copies its red, green and blue values from its
 * preset when the enum is initialized. The companion valueOf turns a preset back into an entry and
 * falls back to HERO_BLUE. ShoeColor pairs these entries into left and right lights.
 */
package com.jalsalix.adapt.adk.model

import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptMarshaller.AdaptPreset

/**
 * Every Int parameter is an Android resource ID from R, not a color or text value itself: three
 * are drawables, two are colors and one is a string. Callers must resolve them through resources
 * before they can draw or show them.
 */
enum class LightColor(
        val adaptColorPreset: AdaptPreset,
        val ledLightHomeIcon: Int,
        val ledLightIcon: Int,
        val ledLightIconAnimated: Int,
        val paletteHex: Int,
        val dynamicHex: Int,
        val title: Int
) {
    /**
     * Entry order sets the order of values(), which valueOf scans from first to last. No two
     * entries share a preset, so reordering the entries changes no lookup result.
     */
    AURORA_GREEN(
        adaptColorPreset = AdaptPreset.AURORA_GREEN,
        ledLightHomeIcon = R.drawable.ic_led_light_home_aurora_green,
        ledLightIcon = R.drawable.ic_led_light_aurora_green,
        ledLightIconAnimated = R.drawable.ic_led_light_aurora_green_animated,
        paletteHex = R.color.aurora_green_palette,
        dynamicHex = R.color.aurora_green_dynamic,
        title = R.string.color_aurora_green
    ),
    HERO_BLUE(
        adaptColorPreset = AdaptPreset.HERO_BLUE,
        ledLightHomeIcon = R.drawable.ic_led_light_home_hero_blue,
        ledLightIcon = R.drawable.ic_led_light_hero_blue,
        ledLightIconAnimated = R.drawable.ic_led_light_hero_blue_animated,
        paletteHex = R.color.hero_blue_palette,
        dynamicHex = R.color.hero_blue_dynamic,
        title = R.string.color_hero_blue
    ),
    RACER_BLUE(
        adaptColorPreset = AdaptPreset.RACER_BLUE,
        ledLightHomeIcon = R.drawable.ic_led_light_home_racer_blue,
        ledLightIcon = R.drawable.ic_led_light_racer_blue,
        ledLightIconAnimated = R.drawable.ic_led_light_racer_blue_animated,
        paletteHex = R.color.racer_blue_palette,
        dynamicHex = R.color.racer_blue_dynamic,
        title = R.string.color_racer_blue
    ),
    VIVID_PURPLE(
        adaptColorPreset = AdaptPreset.VIVID_PURPLE,
        ledLightHomeIcon = R.drawable.ic_led_light_home_vivid_purple,
        ledLightIcon = R.drawable.ic_led_light_vivid_purple,
        ledLightIconAnimated = R.drawable.ic_led_light_vivid_purple_animated,
        paletteHex = R.color.vivid_purple_palette,
        dynamicHex = R.color.vivid_purple_dynamic,
        title = R.string.color_vivid_purple
    ),
    PINK_BLAST(
        adaptColorPreset = AdaptPreset.PINK_BLAST,
        ledLightHomeIcon = R.drawable.ic_led_light_home_pink_blast,
        ledLightIcon = R.drawable.ic_led_light_pink_blast,
        ledLightIconAnimated = R.drawable.ic_led_light_pink_blast_animated,
        paletteHex = R.color.pink_blast_palette,
        dynamicHex = R.color.pink_blast_dynamic,
        title = R.string.color_pink_blast
    ),
    RED_ORBIT(
        adaptColorPreset = AdaptPreset.RED_ORBIT,
        ledLightHomeIcon = R.drawable.ic_led_light_home_red_orbit,
        ledLightIcon = R.drawable.ic_led_light_red_orbit,
        ledLightIconAnimated = R.drawable.ic_led_light_red_orbit_animated,
        paletteHex = R.color.red_orbit_palette,
        dynamicHex = R.color.red_orbit_dynamic,
        title = R.string.color_red_orbit
    ),
    BRIGHT_CRIMSON(
        adaptColorPreset = AdaptPreset.BRIGHT_CRIMSON,
        ledLightHomeIcon = R.drawable.ic_led_light_home_bright_crimson,
        ledLightIcon = R.drawable.ic_led_light_bright_crimson,
        ledLightIconAnimated = R.drawable.ic_led_light_bright_crimson_animated,
        paletteHex = R.color.bright_crimson_palette,
        dynamicHex = R.color.bright_crimson_dynamic,
        title = R.string.color_bright_crimson
    ),
    TOTAL_ORANGE(
        adaptColorPreset = AdaptPreset.TOTAL_ORANGE,
        ledLightHomeIcon = R.drawable.ic_led_light_home_total_orange,
        ledLightIcon = R.drawable.ic_led_light_total_orange,
        ledLightIconAnimated = R.drawable.ic_led_light_total_orange_animated,
        paletteHex = R.color.total_orange_palette,
        dynamicHex = R.color.total_orange_dynamic,
        title = R.string.color_total_orange
    ),
    /**
     * The color resources for this entry are named opti_yellow, while its preset and title use
     * OPTIC_YELLOW, so a search for either spelling must cover both.
     */
    OPTIC_YELLOW(
        adaptColorPreset = AdaptPreset.OPTIC_YELLOW,
        ledLightHomeIcon = R.drawable.ic_led_light_home_optic_yellow,
        ledLightIcon = R.drawable.ic_led_light_optic_yellow,
        ledLightIconAnimated = R.drawable.ic_led_light_optic_yellow_animated,
        paletteHex = R.color.opti_yellow_palette,
        dynamicHex = R.color.opti_yellow_dynamic,
        title = R.string.color_optic_yellow
    ),
    ELECTRIC_GREEN(
        adaptColorPreset = AdaptPreset.ELECTRIC_GREEN,
        ledLightHomeIcon = R.drawable.ic_led_light_home_electric_green,
        ledLightIcon = R.drawable.ic_led_light_electric_green,
        ledLightIconAnimated = R.drawable.ic_led_light_electric_green_animated,
        paletteHex = R.color.electric_green_palette,
        dynamicHex = R.color.electric_green_dynamic,
        title = R.string.color_electric_green
    ),
    GREEN_SPARK(
        adaptColorPreset = AdaptPreset.GREEN_SPARK,
        ledLightHomeIcon = R.drawable.ic_led_light_home_green_spark,
        ledLightIcon = R.drawable.ic_led_light_green_spark,
        ledLightIconAnimated = R.drawable.ic_led_light_green_spark_animated,
        paletteHex = R.color.green_spark_palette,
        dynamicHex = R.color.green_spark_dynamic,
        title = R.string.color_green_spark
    ),
    WHITE(
        adaptColorPreset = AdaptPreset.WHITE,
        ledLightHomeIcon = R.drawable.ic_led_light_home_white,
        ledLightIcon = R.drawable.ic_led_light_white,
        ledLightIconAnimated = R.drawable.ic_led_light_white_animated,
        paletteHex = R.color.white_palette,
        dynamicHex = R.color.white_dynamic,
        title = R.string.color_white
    );

    /**
     * Property initializers run after the constructor parameters are set, so adaptColorPreset is
     * available here; each value is read once when the entry is created and is then stored.
     */
    val red: Int = adaptColorPreset.red
    val green: Int = adaptColorPreset.green
    val blue: Int = adaptColorPreset.blue

    companion object {
        /**
         * Does a linear scan over values(), which returns a new array on each call, and the first
         * entry whose preset equals the argument wins. A null argument, or a preset that no entry
         * carries, falls back to HERO_BLUE. For example, the LIGHT_OFF preset exposed as
         * LIGHTS_OFF matches none of the twelve entries and yields HERO_BLUE, so after this call a
         * caller cannot tell lights-off from a real HERO_BLUE.
         */
        fun valueOf(adaptPreset: AdaptPreset?): LightColor {
            return values().firstOrNull { it.adaptColorPreset == adaptPreset } ?: HERO_BLUE
        }
    }
}

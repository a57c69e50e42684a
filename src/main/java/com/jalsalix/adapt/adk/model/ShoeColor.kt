/*
 * Defines shoe color choices as pairs of left and right LightColor entries: solid when both sides
 * match and duo otherwise. Each entry supports cycling to the next choice, building a display
 * title, and lookup from an AdaptShoeColor's two presets.
 */
package com.jalsalix.adapt.adk.model

import resources.toStringResources as string

enum class ShoeColor(
        val leftLightColor: LightColor,
        val rightLightColor: LightColor
) {
    AURORA_GREEN(LightColor.AURORA_GREEN, LightColor.AURORA_GREEN),
    HERO_BLUE(LightColor.HERO_BLUE, LightColor.HERO_BLUE),
    RACER_BLUE(LightColor.RACER_BLUE, LightColor.RACER_BLUE),
    VIVID_PURPLE(LightColor.VIVID_PURPLE, LightColor.VIVID_PURPLE),
    PINK_BLAST(LightColor.PINK_BLAST, LightColor.PINK_BLAST),
    RED_ORBIT(LightColor.RED_ORBIT, LightColor.RED_ORBIT),
    BRIGHT_CRIMSON(LightColor.BRIGHT_CRIMSON, LightColor.BRIGHT_CRIMSON),
    TOTAL_ORANGE(LightColor.TOTAL_ORANGE, LightColor.TOTAL_ORANGE),
    OPTI_YELLOW(LightColor.OPTIC_YELLOW, LightColor.OPTIC_YELLOW),
    ELECTRIC_GREEN(LightColor.ELECTRIC_GREEN, LightColor.ELECTRIC_GREEN),
    GREEN_SPARK(LightColor.GREEN_SPARK, LightColor.GREEN_SPARK),
    WHITE(LightColor.WHITE, LightColor.WHITE),
    RACER_BLUE_OPTI_YELLOW(LightColor.RACER_BLUE, LightColor.OPTIC_YELLOW),
    RACER_BLUE_ELECTRIC_GREEN(LightColor.RACER_BLUE, LightColor.ELECTRIC_GREEN),
    RACER_BLUE_AURORA_GREEN(LightColor.RACER_BLUE, LightColor.AURORA_GREEN),
    VIVID_PURPLE_OPTI_YELLOW(LightColor.VIVID_PURPLE, LightColor.OPTIC_YELLOW),
    VIVID_PURPLE_WHITE(LightColor.VIVID_PURPLE, LightColor.WHITE),
    VIVID_PURPLE_AURORA_GREEN(LightColor.VIVID_PURPLE, LightColor.AURORA_GREEN),
    RED_ORBIT_RACER_BLUE(LightColor.RED_ORBIT, LightColor.RACER_BLUE),
    RED_ORBIT_OPTI_YELLOW(LightColor.RED_ORBIT, LightColor.OPTIC_YELLOW),
    RED_ORBIT_WHITE(LightColor.RED_ORBIT, LightColor.WHITE),
    GREEN_SPARK_OPTI_YELLOW(LightColor.GREEN_SPARK, LightColor.OPTIC_YELLOW),
    GREEN_SPARK_WHITE(LightColor.GREEN_SPARK, LightColor.WHITE),
    HERO_BLUE_PINK_BLAST(LightColor.HERO_BLUE, LightColor.PINK_BLAST);

    /**
     * Returns only the left light; for a duo such as RED_ORBIT_WHITE this is RED_ORBIT, and WHITE
     * is ignored.
     */
    val lightColor: LightColor
        get() = leftLightColor

    val isDuo: Boolean
        get() = rightLightColor != leftLightColor

    // Walks forward through the colors, skipping duo colors unless they are included
    fun getNext(includeDuos: Boolean): ShoeColor {
        // Tries offsets 1 to size-1, so this entry is never its own candidate except through the
        // fallback. With 24 entries, WHITE (ordinal 11) with includeDuos false skips the twelve
        // duos at ordinals 12 to 23 and wraps around to AURORA_GREEN. With includeDuos true, WHITE
        // returns RACER_BLUE_OPTI_YELLOW.
        return (1 until values().size)
                .map { values()[(ordinal + it) % values().size] }
                .firstOrNull { includeDuos || !it.isDuo } ?: this
    }

    /**
     * A duo such as RED_ORBIT_WHITE joins its left and right titles with " / ".
     */
    val title: String
        get() = if (isDuo) {
            "${leftLightColor.title.string()} / ${rightLightColor.title.string()}"
        } else {
            leftLightColor.title.string()
        }

    companion object {
        /**
         * Both sides must match in order. A swapped pair, such as OPTIC_YELLOW on the left with
         * RACER_BLUE on the right, matches nothing and falls back to HERO_BLUE.
         */
        fun valueOf(adaptShoeColor: AdaptShoeColor): ShoeColor {
            return values().firstOrNull {
                it.leftLightColor.adaptColorPreset == adaptShoeColor.leftAdaptPreset
                        && it.rightLightColor.adaptColorPreset == adaptShoeColor.rightAdaptPreset
            } ?: HERO_BLUE
        }
    }
}

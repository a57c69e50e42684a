package com.jalsalix.adapt.adk

import androidx.annotation.Keep

import adapt.kit.model.LedColor

import com.jalsalix.adapt.adk.model.AdaptColor
import com.jalsalix.adapt.adk.model.InvalidShoeLEDColorDetectedADK
import com.jalsalix.adapt.network.assets.model.ShoeLightingColor

@Keep
internal object AdaptMarshaller {

    enum class AdaptPreset(val red: Int, val green: Int, val blue: Int) {
        AURORA_GREEN(0, 255, 255),
        HERO_BLUE(0, 60, 255),
        RACER_BLUE(0, 0, 255),
        VIVID_PURPLE(100, 0, 200),
        PINK_BLAST(255, 10, 80),
        RED_ORBIT(240, 0, 8),
        BRIGHT_CRIMSON(255, 16, 3),
        TOTAL_ORANGE(255, 40, 0),
        OPTIC_YELLOW(255, 255, 0),
        ELECTRIC_GREEN(120, 240, 0),
        GREEN_SPARK(20, 240, 0),
        WHITE(255, 255, 255),
        LIGHT_OFF(0, 0, 0);

        fun getNext(): AdaptPreset {
            val nextIndex = ordinal + 1
            // Wraps from the last preset back to the first.
            return (if (nextIndex > values().size - 1) {
                values()[0]
            } else {
                values()[nextIndex]
            }).run {
                // LIGHT_OFF is skipped, so cycling never turns the light off: WHITE leads to
                // AURORA_GREEN. Recursion ends because only one entry is skipped.
                if (this == LIGHT_OFF) {
                    getNext()
                } else {
                    this
                }
            }
        }

        override fun toString(): String {
            return "$name: RGB($red,$green,$blue)"
        }

        companion object {

            /**
             * Maps LED colors that have no matching preset values to their preset;
             * throws for any other color.
             */
            private fun fallbackParse(shoeLedLight: LedColor): AdaptPreset =
                when (shoeLedLight) {
                    LedColor.BRIGHT_CRIMSON_V1 -> BRIGHT_CRIMSON
                    LedColor.LASER_ORANGE -> TOTAL_ORANGE
                    else -> throw InvalidShoeLEDColorDetectedADK(
                        shoeLedLight.red,
                        shoeLedLight.green,
                        shoeLedLight.blue
                    )
                }

            // True when this value lies strictly within tolerance of target.
            private fun Int.inRangeOf(target: Int, tolerance: Int = 1): Boolean {
                // For Ints with the default tolerance of 1 this is an exact match: for target 60
                // only 60 satisfies 59 < x < 61.
                return target - tolerance < this && this < target + tolerance
            }

            /**
             * Parse [LedColor] to [AdaptPreset] .
             */
            fun parse(shoeLedLight: LedColor) =
                values().find {
                    // The first matching preset in declaration order wins; unmatched colors go to
                    // fallbackParse, which may throw.
                    it.red.inRangeOf(shoeLedLight.red) &&
                        it.green.inRangeOf(shoeLedLight.green) &&
                        it.blue.inRangeOf(shoeLedLight.blue)
                }
                    ?: fallbackParse(shoeLedLight)


            /**
             * Unlike the LedColor overload, this never throws and defaults to HERO_BLUE.
             */
            fun parse(color: AdaptColor) = values().find {
                it.red.inRangeOf(color.red) &&
                    it.green.inRangeOf(color.green) &&
                    it.blue.inRangeOf(color.blue)
            } ?: HERO_BLUE

            /**
             * Parses [ShoeLightingColor] to [AdaptPreset] .
             * Requires an exact RGB match, otherwise falls back to [HERO_BLUE].
             */
            fun parse(color: ShoeLightingColor) =
                values().find { it.red == color.red && it.green == color.green && it.blue == color.blue }
                    ?: HERO_BLUE
        }
    }
}

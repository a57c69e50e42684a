/*
 * Defines a fixed palette of LED colors, each with red, green and blue components and a display
 * name, and maps a measured RGB triple back to a palette entry. LedColorMatcher.fromRgb walks the
 * entries in declaration order and returns the first one whose three components each lie within
 * one of the input, so entry order decides any overlap. MATCHER is one shared matcher, exposed to
 * Java as a static field.
 */
package adapt.kit.model

enum class LedColor(val red: Int, val green: Int, val blue: Int, val colorName: String) {

    AURORA_GREEN(0, 255, 255, "Aurora Green"),
    HERO_BLUE(0, 60, 255, "Hero Blue"),
    RACER_BLUE(0, 0, 255, "Racer Blue"),
    VIVID_PURPLE(100, 0, 200, "Vivid Purple"),
    PINK_BLAST(255, 10, 80, "Pink Blast"),
    RED_ORBIT(240, 0, 8, "Red Orbit"),
    /**
     * This entry and BRIGHT_CRIMSON share the display name, so colorName alone cannot tell them
     * apart.
     */
    BRIGHT_CRIMSON_V1(255, 8, 0, "Bright Crimson"),
    BRIGHT_CRIMSON(255, 16, 3, "Bright Crimson"),
    TOTAL_ORANGE(255, 40, 0, "Total Orange"),
    LASER_ORANGE(255, 120, 0, "Laser Orange"),
    OPTI_YELLOW(255, 255, 0, "Opti Yellow"),
    ELECTRIC_GREEN(120, 240, 0, "Electric Green"),
    GREEN_SPARK(20, 240, 0, "Green Spark"),
    WHITE(255, 255, 255, "White"),
    LIGHT_OFF(0, 0, 0, "lightOffColorName");

    override fun toString(): String {
        return "$name: RGB($red,$green,$blue)"
    }

    class LedColorMatcher {
        /**
         * Returns null when no entry is within tolerance on all three channels. For example, (254,
         * 9, 1) matches BRIGHT_CRIMSON_V1, because 255, 8 and 0 each differ by at most one.
         */
        fun fromRgb(r: Int, g: Int, b: Int): LedColor? {
            for (c in values()) {
                if (isWithinTolerance(c.red, r)
                    && isWithinTolerance(c.green, g)
                    && isWithinTolerance(c.blue, b)
                )
                    return c
            }
            return null
        }

        companion object {
            // Components match when they differ by at most one.
            @JvmStatic
            fun isWithinTolerance(a: Int, b: Int): Boolean {
                val tolerance = 1
                // Equivalent to |a - b| <= 1. For a = 8, b values of 7, 8 and 9 pass and 10 fails.
                return a + tolerance >= b && a - tolerance <= b
            }
        }
    }

    companion object {
        @JvmField
        val MATCHER = LedColorMatcher()
    }

}

/*
 * Fixed LED colours, each given as red, green and blue amounts.
 */
package com.jalsalix.adapt.oldbigfoot

/**
 * Every listed entry keeps each component between 0 and 255.
 */
enum class BigfootColorPreset(val red: Int, val green: Int, val blue: Int) {
    AURORA_GREEN(0, 255, 255),
    HERO_BLUE(0, 60, 255),
    RACER_BLUE(0, 0, 255),
    VIVID_PURPLE(100, 0, 200),
    PINK_BLAST(255, 10, 80),
    RED_ORBIT(240, 0, 8),
    BRIGHT_CRIMSON(255, 8, 0),
    TOTAL_ORANGE(255, 40, 0),
    LASER_ORANGE(255, 120, 0),
    OPTIC_YELLOW(255, 255, 0),
    ELECTRIC_GREEN(120, 240, 0),
    GREEN_SPARK(20, 240, 0),
    WHITE(255, 255, 255),
    LIGHT_OFF(0, 0, 0);
}

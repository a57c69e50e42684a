/*
 * Four LED intensity levels, each tied to an integer meter from 0 to 3.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.device

/**
 * LED Intensity range 0 - 3
 */
enum class BigfootDeviceLEDIntensity(val meter: Int) {
    LOW(0), MEDIUM(1), HIGH(2), HIGHEST(3);

    companion object {
        /**
         * Maps a meter back to its level, and any value outside 0..3 (for example 7 or -1) yields
         * HIGHEST instead of throwing.
         */
        fun valueOf(value: Int): BigfootDeviceLEDIntensity =
            BigfootDeviceLEDIntensity.values().firstOrNull { it.meter == value } ?: HIGHEST
    }
}

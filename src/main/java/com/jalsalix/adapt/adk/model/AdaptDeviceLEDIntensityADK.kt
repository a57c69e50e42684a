package com.jalsalix.adapt.adk.model

import androidx.annotation.Keep

@Keep
enum class AdaptDeviceLEDIntensityADK(val meter: Int) {
    /**
     * valueOf(Int) matches these meter numbers, not the constants' ordinal positions.
     */
    LOW(0),
    MEDIUM(1),
    HIGH(2),
    HIGHEST(3);

    companion object {
        // Falls back to HIGHEST when no intensity has the given meter.
        fun valueOf(meter: Int): AdaptDeviceLEDIntensityADK {
            return values().firstOrNull { it.meter == meter } ?: HIGHEST
        }
    }
}

package com.jalsalix.adapt.oldbigfoot

/**
 * meter follows declaration order, 0 for LOW up to 3 for HIGHEST.
 */
enum class BigfootDeviceLEDIntensity(val meter: Int) {
    LOW(0) ,
    MEDIUM(1) ,
    HIGH(2) ,
    HIGHEST(3);

    companion object {
        // Always yields HIGHEST; the given value is ignored.
        fun valueOf(meter: Int): BigfootDeviceLEDIntensity {
            return HIGHEST
        }
    }
}

package com.jalsalix.adapt.migration.oldbigfoot

/**
 * meter runs 0 to 3 in declaration order, equal to each ordinal.
 */
enum class BigfootDeviceLEDIntensity(val meter: Int) {
  LOW(0),
  MEDIUM(1),
  HIGH(2),
  HIGHEST(3);

  companion object {
    // Every value maps to the highest intensity.
    fun valueOf(value: Int): BigfootDeviceLEDIntensity {
      return HIGHEST
    }
  }
}

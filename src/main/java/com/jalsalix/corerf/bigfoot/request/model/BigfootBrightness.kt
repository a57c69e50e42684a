package com.jalsalix.corerf.bigfoot.request.model

/**
 * Represents the brightness level of an LED light...
 * Bigger numbers are brighter lights
 */
enum class BigfootBrightness(val value: Int) {
  LOW(0x00),
  MEDIUM(0x01),
  HIGH(0x02),
  HIGHEST(0x03);

  companion object {
    /**
     * Unknown codes fall back to MEDIUM, so valueOf(7) gives MEDIUM rather than throwing.
     */
    fun valueOf(value: Int): BigfootBrightness {
      return values().firstOrNull { it.value == value } ?: MEDIUM
    }
  }
}

/*
 * A fixed palette of shoe LED colours as RGB triples, with lookups that map a raw colour back to a
 * preset and a cycle that steps through the presets. Both lookups scan the presets in declaration
 * order, return the first match, and share one comparison helper.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.color

import com.jalsalix.corerf.bigfoot.model.ShoeLedLight
import com.jalsalix.innovation.android.bigfoot.ble.exception.InvalidShoeLEDColorDetected
import com.jalsalix.innovation.android.bigfoot.ble.network.device.model.Color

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

  override fun toString(): String = "$name: RGB($red,$green,$blue)"

  companion object {
    /**
     * Throws InvalidShoeLEDColorDetected when no preset matches, unlike the Color overload.
     */
    fun valueOf(shoeLedLight: ShoeLedLight): BigfootColorPreset {
      BigfootColorPreset.values().forEach {
        if (inRangeOf(it.red, shoeLedLight.r) && inRangeOf(
            it.green,
            shoeLedLight.g
          ) && inRangeOf(it.blue, shoeLedLight.b)
        ) {
          return it
        }
      }
      throw InvalidShoeLEDColorDetected(shoeLedLight.r, shoeLedLight.g, shoeLedLight.b)
    }

    fun valueOf(color: Color): BigfootColorPreset {
      BigfootColorPreset.values().forEach {
        if (inRangeOf(it.red, color.red) && inRangeOf(it.green, color.green) && inRangeOf(
            it.blue,
            color.blue
          )
        ) {
          return it
        }
      }
      // An unmatched colour falls back to HERO_BLUE instead of throwing.
      return HERO_BLUE
    }

    /**
     * Because both bounds are strict, the default delta of 1 accepts only exact equality: for
     * compareTo 60, only 60 passes (59 < 60 < 61), while 61 fails.
     */
    private fun inRangeOf(value: Int, compareTo: Int, delta: Int = 1): Boolean {
      return compareTo - delta < value && value < compareTo + delta
    }
  }

  /**
   * @return Next BigfootColorPreset in the list
   */
  fun getNext(): BigfootColorPreset {
    val preset: BigfootColorPreset
    val index = this.ordinal + 1
    // Past the last ordinal, the cycle wraps to the first preset.
    preset = if (index > BigfootColorPreset.values().size - 1) {
      // Go to the first
      BigfootColorPreset.values()[0]
    } else {
      // Increment
      BigfootColorPreset.values()[index]
    }
    // LIGHT_OFF is never returned: from WHITE the next step lands on LIGHT_OFF, which recurses and
    // wraps to AURORA_GREEN.
    if (preset == LIGHT_OFF) {
      // Skip off
      return preset.getNext()
    }
    return preset
  }
}

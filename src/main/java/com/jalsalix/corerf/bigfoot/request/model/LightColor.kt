/*
 * Names preset light colors, each given as red, green and blue components from 0 to 255, with no
 * brightness attached.
 */
package com.jalsalix.corerf.bigfoot.request.model

enum class LightColor(val r: Int, val g: Int, val b: Int) {
  AURORA_GREEN(0, 255, 255),
  BLUE_HERO(0, 60, 255),
  RACER_BLUE(0, 0, 255),
  VIVID_PURPLE(100, 0, 200),
  PINK_BLAST(255, 10, 80),
  RED_ORBIT(240, 0, 8),
  BRIGHT_CRIMSON(255, 40, 0),
  TOTAL_ORANGE(255, 40, 0),
  LASER_ORANGE(250, 120, 0),
  OPTIC_YELLOW(255, 255, 0),
  ELECTRIC_GREEN(120, 240, 0),
  GREEN_SPARK(20, 240, 0),
  WHITE(255, 255, 255)
}

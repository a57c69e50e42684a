package com.jalsalix.adapt.migration.oldbigfoot

/**
 * BigfootDeviceColor parcels these constants by name, so renaming one breaks reading parcels
 * already written; reordering does not.
 */
enum class BigfootColorPreset(val red: Int, val green: Int, val blue: Int) {
  /** Aurora Green */
  AURORA_GREEN(0, 0xFF, 0xFF),

  /** Hero Blue */
  HERO_BLUE(0, 0x3C , 0xFF),

  /** Racer Blue */
  RACER_BLUE(0, 0, 0xFF),

  /** Vivid Purple */
  VIVID_PURPLE(0x64, 0, 0xC8),

  /** Pink Blast */
  PINK_BLAST(0xFF, 0x0A, 0x50),

  /** Red Orbit */
  RED_ORBIT(0xF0, 0x00, 0x08),

  /** Bright Crimson */
  BRIGHT_CRIMSON(0xFF, 0x10, 0x03),

  /** Total Orange */
  TOTAL_ORANGE(0xFF, 0x28, 0x00),

  /** Optic Yellow */
  OPTIC_YELLOW(0xFF, 0xFF, 0x00),

  /** Electric Green */
  ELECTRIC_GREEN(0x78, 0xF0, 0x00),

  /** Green Spark */
  GREEN_SPARK(0x14, 0xF0, 0x00),

  WHITE(0xFF, 0xFF, 0xFF),

  LIGHT_OFF(0,0,0),
}

/*
 * Battery states, with lazily computed error and charging flags for each constant.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.battery

enum class BatteryState {
  ON_CHARGER,
  OFF_CHARGER,
  ON_CHARGING,
  CHARGING_ERROR,
  ERROR;

  val isError: Boolean by lazy { this == CHARGING_ERROR || this == ERROR }
  val isNotError: Boolean by lazy { this != CHARGING_ERROR && this != ERROR }
  /**
   * ON_CHARGER and ON_CHARGING both count as charging.
   */
  val isCharging: Boolean by lazy { this == ON_CHARGER || this == ON_CHARGING }
}

/*
 * Charger states, where ERROR also covers missing or unrecognized battery data.
 */
package com.jalsalix.corerf.bigfoot.model

enum class BatteryState {
    ON_CHARGER,
    OFF_CHARGER,
    ON_CHARGING,
    CHARGING_ERROR,
    ERROR
}

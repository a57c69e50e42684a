/*
 * Enumerates battery states with lazily computed flags: the two error states count as errors, and
 * ON_CHARGER and ON_CHARGING both count as charging.
 */
package com.jalsalix.adapt.adk.model

enum class BatteryState {
    ON_CHARGER,
    OFF_CHARGER,
    ON_CHARGING,
    CHARGING_ERROR,
    ERROR;

    val isError by lazy {
        this == CHARGING_ERROR || this == ERROR
    }

    val isNotError by lazy {
        this != CHARGING_ERROR && this != ERROR
    }

    val isCharging by lazy {
        this == ON_CHARGER || this == ON_CHARGING
    }
}

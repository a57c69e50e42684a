/*
 * Turns raw battery bytes into a Battery model by parsing a protobuf BatteryStatus and mapping its
 * charger state onto BatteryState. A null payload returns a sentinel without any parsing.
 */
package com.jalsalix.corerf.bigfoot.marshaller

import com.google.protobuf.InvalidProtocolBufferException
import device.telemetry.BatteryStatus
import device.telemetry.BatteryStatus.ChargerState
import com.jalsalix.corerf.bigfoot.model.Battery
import com.jalsalix.corerf.bigfoot.model.BatteryState

@Throws(InvalidProtocolBufferException::class)
internal fun ByteArray?.toBattery(): Battery {
    // A null payload gives percent -1 with state ERROR; malformed bytes instead make parseFrom
    // throw.
    if (this == null) return Battery(-1, BatteryState.ERROR)

    return BatteryStatus
        .parseFrom(this)
        .run { Battery(batteryPercent, status.toBatteryState()) }
}

/**
 * Each charger state maps to its namesake, and UNRECOGNIZED falls back to ERROR.
 */
internal fun BatteryStatus.ChargerState.toBatteryState(): BatteryState =
    when (this) {
        ChargerState.ON_CHARGER -> BatteryState.ON_CHARGER
        ChargerState.OFF_CHARGER -> BatteryState.OFF_CHARGER
        ChargerState.ON_CHARGING -> BatteryState.ON_CHARGING
        ChargerState.CHARGING_ERROR -> BatteryState.CHARGING_ERROR
        ChargerState.UNRECOGNIZED -> BatteryState.ERROR
    }

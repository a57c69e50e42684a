/*
 * Converts corerf device and battery models into this package's own model classes, copying fields
 * one to one. Each function is an extension, so callers invoke it on the library object and get
 * the package model back, with no shared state.
 */
package com.jalsalix.innovation.android.bigfoot.ble.util

import androidx.annotation.WorkerThread

import com.jalsalix.corerf.bigfoot.discover.BigfootDevice
import com.jalsalix.corerf.bigfoot.model.BatteryState
import com.jalsalix.innovation.android.bigfoot.ble.model.battery.Battery
import com.jalsalix.innovation.android.bigfoot.ble.model.scanner.BigfootScannedDevice

/**
 * Remaps [BigfootDevice] object to be package specific.
 */
@WorkerThread
fun BigfootDevice.toScannedBigfootDevice() = BigfootScannedDevice(
    address = this.address,
    scanIdentifier = this.scanIdentifier,
    stringIdentifier = this.stringIdentifier,
    isRightFoot = this.isRightFoot,
    rssi = this.rssi,
)

/**
 * The state is mapped by name in a when expression with no else branch, so it must cover every
 * library BatteryState value; a new value there stops this from compiling until a branch is added
 * here.
 */
fun com.jalsalix.corerf.bigfoot.model.Battery.parseTo() = Battery(
    percent = percent,
    state = when (state) {
        BatteryState.ON_CHARGER -> com.jalsalix.innovation.android.bigfoot.ble.model.battery.BatteryState.ON_CHARGER
        BatteryState.OFF_CHARGER -> com.jalsalix.innovation.android.bigfoot.ble.model.battery.BatteryState.OFF_CHARGER
        BatteryState.ON_CHARGING -> com.jalsalix.innovation.android.bigfoot.ble.model.battery.BatteryState.ON_CHARGING
        BatteryState.CHARGING_ERROR -> com.jalsalix.innovation.android.bigfoot.ble.model.battery.BatteryState.CHARGING_ERROR
        BatteryState.ERROR -> com.jalsalix.innovation.android.bigfoot.ble.model.battery.BatteryState.ERROR
    },
)

/*
 * Parcelable result carrying a device's Battery reading with its event id; error is optional and
 * is null unless the constructor is given one.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.battery.Battery
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BatteryControllerActionResult(override val eventUUID: EventUUID,
                                         override val deviceId: String,
                                         val result: Battery,
                                         val error: Throwable? = null) : BigfootControllerActionResult(deviceId)

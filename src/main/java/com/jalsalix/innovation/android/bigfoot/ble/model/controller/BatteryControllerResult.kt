/*
 * Parcelable battery result for a device; the error stays null unless one is passed in.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import android.os.Parcelable
import com.jalsalix.innovation.android.bigfoot.ble.model.battery.Battery
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BatteryControllerResult(
  override val deviceId: String,
  val result: Battery,
  val error: Throwable? = null
) : BigfootControllerResult(deviceId), Parcelable

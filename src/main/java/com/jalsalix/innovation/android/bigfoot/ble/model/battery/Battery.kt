/*
 * Parcelable battery reading; defaults to zero percent in the ERROR state.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.battery

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Battery(
  val percent: Int = 0,
  val state: BatteryState = BatteryState.ERROR
) : Parcelable

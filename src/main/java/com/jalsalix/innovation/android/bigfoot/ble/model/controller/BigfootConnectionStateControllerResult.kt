/*
 * Parcelable controller result carrying a device's connection state, tagged with the device id
 * passed to BigfootControllerResult.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import android.os.Parcelable
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BigfootConnectionStateControllerResult(
  override val deviceId: String,
  val result: BigfootConnectionState
) : BigfootControllerResult(deviceId), Parcelable

/*
 * Parcelable controller result pairing a device id with its address and authentication key.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AuthenticationKeyControllerResult(
  override val deviceId: String,
  val address: String,
  val authKey: String
) : BigfootControllerResult(deviceId), Parcelable

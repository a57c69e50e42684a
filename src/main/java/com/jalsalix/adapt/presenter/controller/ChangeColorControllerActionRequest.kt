/*
 * Parcelable request carrying a deviceId plus a BigfootDeviceColor; only the deviceId is passed to
 * the superclass constructor.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceColor
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChangeColorControllerActionRequest (
  override val deviceId: String,
  val bigfootDeviceColor: BigfootDeviceColor
) : BigfootControllerActionRequest(deviceId = deviceId)

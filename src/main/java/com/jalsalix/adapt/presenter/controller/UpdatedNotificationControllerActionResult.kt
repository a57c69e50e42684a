/*
 * Result that carries an UpdateNotification, rather than a boolean, for one device and event;
 * deviceId also goes to the base class constructor.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.UpdateNotification

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code for this class.
 */
@Parcelize
data class UpdatedNotificationControllerActionResult(
  override val eventUUID: EventUUID,
  override val deviceId: String,
  val result: UpdateNotification
) : BigfootControllerActionResult(deviceId)

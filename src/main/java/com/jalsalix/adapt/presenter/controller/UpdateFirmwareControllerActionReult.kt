/*
 * Boolean result for one device and event, with no error field, unlike
 * TightenControllerActionResult.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UpdateFirmwareControllerActionReult(
  override val eventUUID: EventUUID,
  override val deviceId: String,
  val result: Boolean
) : BigfootControllerActionResult(deviceId)

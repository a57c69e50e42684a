/*
 * Parcelable result pairing event UUID and device id with a Boolean outcome; only deviceId reaches
 * the superclass.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BlinkControllerActionResult(
  override val eventUUID: EventUUID,
  override val deviceId: String,
  val result: Boolean,
  val error: Throwable? = null
) : BigfootControllerActionResult(deviceId)

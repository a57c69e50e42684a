/*
 * Reports a boolean result for one device and event, with an optional error that defaults to null.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code for this class.
 */
@Parcelize
data class TightenControllerActionResult(
  override val eventUUID: EventUUID,
  override val deviceId: String,
  val result: Boolean,
  val error: Throwable? = null
) : BigfootControllerActionResult(deviceId)

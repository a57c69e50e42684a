/*
 * Parcelable result with event UUID, device id and Boolean outcome; error defaults to null when it
 * is omitted.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CancelLargeFileTransferControllerActionResult(
  override val eventUUID: EventUUID,
  override val deviceId: String,
  val result: Boolean,
  val error: Throwable? = null
) : BigfootControllerActionResult(deviceId)

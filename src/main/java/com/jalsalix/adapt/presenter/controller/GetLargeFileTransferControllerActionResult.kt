/*
 * Parcelable result tied to an event id and a device, carrying a text result and a completion
 * flag.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

/**
 * error defaults to null; deviceId also goes to the base class.
 */
@Parcelize
data class GetLargeFileTransferControllerActionResult(override val eventUUID: EventUUID,
                                                      override val deviceId: String,
                                                      val result: String,
                                                      val isComplete: Boolean,
                                                      val error: Throwable? = null) : BigfootControllerActionResult(deviceId)

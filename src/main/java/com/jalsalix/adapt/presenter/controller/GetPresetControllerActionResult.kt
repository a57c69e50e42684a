/*
 * Parcelable result for one event and device, holding an integer result and an optional error.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

/**
 * result defaults to NO_RESULT and error to null when omitted.
 */
@Parcelize
data class GetPresetControllerActionResult(override val eventUUID: EventUUID,
                                           override val deviceId: String,
                                           val result: Int = NO_RESULT,
                                           val error: Throwable? = null) : BigfootControllerActionResult(deviceId)

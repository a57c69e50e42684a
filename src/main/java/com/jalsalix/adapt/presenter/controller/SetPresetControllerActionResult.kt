/*
 * Parcelable result of a preset action, carrying the event UUID, the device ID and an integer
 * result; error defaults to null when omitted.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SetPresetControllerActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val result: Int,
    val error: Throwable? = null
) : BigfootControllerActionResult(deviceId = deviceId)

/*
 * Parcelable result tied to an event UUID and a device id, with an Int outcome and an optional
 * error that defaults to null.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CurrentPositionControllerActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val result: Int,
    val error: Throwable? = null
) : BigfootControllerActionResult(deviceId)

/*
 * Parcelable result tied to an event UUID and a device id, with a Boolean outcome and an optional
 * error that defaults to null.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChangeColorControllerActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val result: Boolean,
    val error: Throwable? = null
) : BigfootControllerActionResult(deviceId)

/*
 * Reports a Boolean outcome for a device, with an event identifier and an optional Throwable.
 */
package com.jalsalix.adapt.presenter.controller

import android.os.Parcelable
import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

/**
 * error defaults to null and may be omitted.
 */
@Parcelize
data class FactoryResetControllerActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val result: Boolean,
    val error: Throwable? = null
) : BigfootControllerActionResult(deviceId), Parcelable

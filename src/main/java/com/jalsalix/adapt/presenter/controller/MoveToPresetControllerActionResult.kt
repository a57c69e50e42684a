/*
 * Parcelable outcome of moving one device to a preset: event UUID, Boolean result and an optional
 * error.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MoveToPresetControllerActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val result: Boolean,
    val error: Throwable? = null
) : BigfootControllerActionResult(deviceId)

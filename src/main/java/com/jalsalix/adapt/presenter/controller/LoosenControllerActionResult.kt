package com.jalsalix.adapt.presenter.controller

import android.os.Parcelable

import com.jalsalix.adapt.presenter.EventUUID

import kotlinx.android.parcel.Parcelize

/**
 * Represents the results of the [LoosenControllerActionRequest] called from the app.
 *
 * Holds the event UUID and device id of the service interaction, the result of the request and
 * any error that may have occurred.
 *
 * @see BigfootControllerActionResult
 * @see LoosenControllerActionRequest
 */
@Parcelize
data class LoosenControllerActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val result: Boolean,
    val error: Throwable? = null
) : BigfootControllerActionResult(deviceId), Parcelable

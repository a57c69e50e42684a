package com.jalsalix.adapt.presenter.controller

import android.os.Parcelable

import com.jalsalix.adapt.presenter.EventUUID

import kotlinx.android.parcel.Parcelize

/**
 * Represents a message from the Adapt controller service with the maximum tightness value queried from an
 * Adapt controller.
 *
 * Holds the event UUID and device id of the service query, the queried value and any error that may have occurred.
 *
 * @see BigfootControllerActionResult
 * @see MaxTightnessControllerActionRequest
 */
@Parcelize
data class MaxTightnessControllerActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val result: Int,
    val error: Throwable? = null
) : BigfootControllerActionResult(deviceId), Parcelable

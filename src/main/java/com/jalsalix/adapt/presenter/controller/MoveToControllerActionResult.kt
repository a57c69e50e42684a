package com.jalsalix.adapt.presenter.controller

import android.os.Parcelable

import com.jalsalix.adapt.presenter.EventUUID

import kotlinx.android.parcel.Parcelize

/**
 * Represents a message from the Adapt controller service that it has successfully or unsuccessfully requested
 * an Adapt controller move command.
 *
 * Holds the event UUID and device id of the service request, the result of the move and any error that may
 * have occurred.
 *
 * @see BigfootControllerActionResult
 * @see MoveToControllerActionRequest
 */
@Parcelize
data class MoveToControllerActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val result: Boolean,
    val error: Throwable? = null
) : BigfootControllerActionResult(deviceId), Parcelable

package com.jalsalix.adapt.presenter.controller

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Represents a public service request for an Adapt controller to move the footwear lacing system to the
 * position given by [moveTo].
 *
 * @see BigfootControllerActionRequest
 * @see MoveToControllerActionResult
 */
@Parcelize
data class MoveToControllerActionRequest(override val deviceId: String, val moveTo: Int) : BigfootControllerActionRequest(deviceId), Parcelable

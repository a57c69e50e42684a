package com.jalsalix.adapt.presenter.controller

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Represents a public service request for an Adapt controller to move the footwear lacing system to a preset position.
 *
 * @see BigfootControllerActionRequest
 */
@Parcelize
data class MoveToPresetControllerActionRequest(override val deviceId: String) : BigfootControllerActionRequest(deviceId), Parcelable

/*
 * Parcelable result that pairs an event id and a device id with a String result.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

/**
 * error defaults to null, so a caller can leave it out.
 */
@Parcelize
data class GetFirmwareVersionControllerActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val result: String,
    val error: Throwable? = null
) : BigfootControllerActionResult(deviceId)

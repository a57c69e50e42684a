/*
 * Holds a Boolean result for one device, tagged with an event identifier.
 */
package com.jalsalix.adapt.presenter.controller

import android.os.Parcelable
import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize parcels all three constructor properties.
 */
@Parcelize
data class EnableFootPressureControllerSensorActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val result: Boolean
) : BigfootControllerActionResult(deviceId), Parcelable {
}

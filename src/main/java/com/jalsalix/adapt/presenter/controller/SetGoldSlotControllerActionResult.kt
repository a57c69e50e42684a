/*
 * Parcelable result of a gold-slot controller action, carrying the event UUID, the device ID and a
 * boolean outcome.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SetGoldSlotControllerActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val result: Boolean
) : BigfootControllerActionResult(deviceId = deviceId)

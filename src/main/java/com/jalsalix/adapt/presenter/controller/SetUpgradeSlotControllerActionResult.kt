/*
 * Parcelable result of an upgrade-slot controller action, carrying the event UUID, the device ID
 * and a boolean outcome.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SetUpgradeSlotControllerActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val result: Boolean
) : BigfootControllerActionResult(deviceId = deviceId)

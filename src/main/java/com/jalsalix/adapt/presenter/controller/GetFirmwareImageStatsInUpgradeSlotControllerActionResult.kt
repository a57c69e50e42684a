/*
 * Parcelable result that pairs an event id and a device id with one requiresUpgrade flag; the base
 * class receives only deviceId.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetFirmwareImageStatsInUpgradeSlotControllerActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val requiresUpgrade: Boolean
) : BigfootControllerActionResult(deviceId)

package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import kotlinx.android.parcel.Parcelize

/**
 * Only constructor properties are parcelled; the base gets deviceId.
 */
@Parcelize
data class GetFirmwareImageStatsControllerActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val requiresUpgrade: Boolean
) : BigfootControllerActionResult(deviceId)

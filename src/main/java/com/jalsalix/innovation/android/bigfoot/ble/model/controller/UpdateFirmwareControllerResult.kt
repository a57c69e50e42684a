package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

/**
 * Result model for checking for firmware updates.
 */
@Parcelize
data class UpdateFirmwareControllerResult(
    override val deviceId: String,
    val result: Boolean
) : BigfootControllerResult(deviceId)

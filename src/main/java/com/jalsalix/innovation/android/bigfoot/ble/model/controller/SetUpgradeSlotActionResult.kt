package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

/**
 * Result model for the result of setUpgradeSlot.
 */
@Parcelize
data class SetUpgradeSlotActionResult(
    override val deviceId: String,
    val result: Boolean
) : BigfootControllerResult(deviceId)

/*
 * Parcelable result with the same two fields as GetFirmwareImageStatsActionResult, for the image
 * in the upgrade slot.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetFirmwareImageStatsInUpgradeSlotActionResult(override val deviceId: String, val requiresUpgrade: Boolean) : BigfootControllerResult(deviceId)

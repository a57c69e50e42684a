/*
 * Parcelable result holding a device id and a flag for whether its firmware image requires
 * upgrade.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetFirmwareImageStatsActionResult(override val deviceId: String, val requiresUpgrade: Boolean) : BigfootControllerResult(deviceId)

/*
 * Reports whether a device reset succeeded for one device, with an optional error that defaults to
 * null.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ResetDeviceActionResult(
        override val deviceId: String,
        val result: Boolean,
        val error: Throwable? = null
) : BigfootControllerResult(deviceId)

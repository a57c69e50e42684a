/*
 * Reports a device's current position as an Int; the error defaults to null when not supplied.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CurrentPositionControllerResult(
    override val deviceId: String,
    val result: Int,
    val error: Throwable? = null
) : BigfootControllerResult(deviceId)

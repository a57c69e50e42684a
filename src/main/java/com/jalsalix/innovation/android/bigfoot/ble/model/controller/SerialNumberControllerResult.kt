/*
 * Carries a device's serial number string, which defaults to "xx" when not supplied, with an
 * optional error.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SerialNumberControllerResult(
        override val deviceId: String,
        val result: String = "xx",
        val error: Throwable? = null
) : BigfootControllerResult(deviceId)

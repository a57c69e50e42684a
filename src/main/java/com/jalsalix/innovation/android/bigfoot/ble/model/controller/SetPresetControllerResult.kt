/*
 * Carries an Int result from setting a preset on one device, plus an optional error that defaults
 * to null.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SetPresetControllerResult(
        override val deviceId: String,
        val result: Int,
        val error: Throwable? = null
) : BigfootControllerResult(deviceId)

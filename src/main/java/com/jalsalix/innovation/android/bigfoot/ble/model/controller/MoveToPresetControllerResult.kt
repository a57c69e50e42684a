/*
 * Reports whether a move-to-preset request succeeded for one device, with an optional error that
 * defaults to null.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MoveToPresetControllerResult (
        override val deviceId: String,
        val result: Boolean,
        val error: Throwable? = null
) : BigfootControllerResult(deviceId)

package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import kotlinx.android.parcel.Parcelize

/**
 * Result model for the result of tightening.
 */
@Parcelize
data class TightenControllerResult(
    override val deviceId: String,
    val result: Boolean,
    val error: Throwable? = null
) :
    BigfootControllerResult(deviceId)

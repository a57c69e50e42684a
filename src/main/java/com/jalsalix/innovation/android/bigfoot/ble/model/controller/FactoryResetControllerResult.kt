/*
 * Reports the Boolean outcome of a factory reset for one device id, with an optional Throwable
 * that is null when omitted.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FactoryResetControllerResult(
    override val deviceId: String,
    /** The result of the action */
    val result: Boolean,
    val error: Throwable? = null
) : BigfootControllerResult(deviceId),
    Parcelable

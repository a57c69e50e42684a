/*
 * Reports the Boolean outcome of a disconnect for one device id, plus an optional Throwable that
 * is null when not given.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DisconnectControllerResult(
    override val deviceId: String,
    /** The result of the action */
    val result: Boolean,
    val error: Throwable? = null
) : BigfootControllerResult(deviceId),
    Parcelable

/*
 * Holds the firmware version string for one device id; the version is never null, while the error
 * Throwable defaults to null.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetFirmWareVersionControllerResult(
    override val deviceId: String,
    /** The result of the action */
    val result: String,
    val error: Throwable? = null
) : BigfootControllerResult(deviceId),
    Parcelable

/*
 * Carries the Boolean outcome of enabling the foot pressure sensor, for the device id handed up to
 * BigfootControllerResult.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EnableFootPressureSensorActionResult(
    override val deviceId: String,
    /** The result of the action */
    val result: Boolean,
) : BigfootControllerResult(deviceId),
    Parcelable

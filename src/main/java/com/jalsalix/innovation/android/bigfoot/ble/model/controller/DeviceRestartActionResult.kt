/*
 * Holds the Boolean outcome of a restart action, tied to the device id that is also passed to the
 * BigfootControllerResult constructor.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeviceRestartActionResult(
    override val deviceId: String,
    /** The result of the action */
    val result: Boolean,
) : BigfootControllerResult(deviceId),
    Parcelable

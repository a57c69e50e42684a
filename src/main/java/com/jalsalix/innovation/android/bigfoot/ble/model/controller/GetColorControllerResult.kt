/*
 * Carries the BigfootColorPreset read for one device id, alongside an optional Throwable; both the
 * preset and the error can be null, so readers have to handle each case.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import android.os.Parcelable
import com.jalsalix.innovation.android.bigfoot.ble.model.color.BigfootColorPreset
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetColorControllerResult(
    override val deviceId: String,
    /** The result of the action */
    val result: BigfootColorPreset?,
    val error: Throwable? = null
) : BigfootControllerResult(deviceId),
    Parcelable

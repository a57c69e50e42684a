/*
 * Parcelable LED colour setting: a colour preset plus an intensity that defaults to HIGHEST when
 * the caller leaves it out.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.device

import android.os.Parcelable
import com.jalsalix.innovation.android.bigfoot.ble.model.color.BigfootColorPreset
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BigfootDeviceColor(
    val bigfootColorPreset: BigfootColorPreset,
    val intensity: BigfootDeviceLEDIntensity = BigfootDeviceLEDIntensity.HIGHEST
) : Parcelable

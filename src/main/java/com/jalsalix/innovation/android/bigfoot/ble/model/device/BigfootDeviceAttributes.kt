/*
 * Parcelable pairing of a percent value with an LED colour setting for one side.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.device

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BigfootDeviceAttributes(
    val percent: Int,
    val bigfootDeviceColor: BigfootDeviceColor
) : Parcelable

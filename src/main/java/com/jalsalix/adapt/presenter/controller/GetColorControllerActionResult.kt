/*
 * Pairs a device's BigfootDeviceColor with an event identifier and an optional Throwable.
 */
package com.jalsalix.adapt.presenter.controller

import android.os.Parcelable
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceColor
import kotlinx.android.parcel.Parcelize

/**
 * result is non-nullable, so a color is required even alongside an error.
 */
@Parcelize
data class GetColorControllerActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val result: BigfootDeviceColor,
    val error: Throwable? = null
) : BigfootControllerActionResult(deviceId), Parcelable

/*
 * Parcelable serial-number result for a device and event; result defaults to "xx" and error to
 * null when omitted.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SerialNumberControllerActionResult(
    override val eventUUID: EventUUID,
    override val deviceId: String,
    val result: String = "xx",
    val error: Throwable? = null
) : BigfootControllerActionResult(deviceId)

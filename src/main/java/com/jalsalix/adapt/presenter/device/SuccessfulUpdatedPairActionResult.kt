/*
 * Parcelable result reporting a successful pair update, tagged with an event UUID.
 */
package com.jalsalix.adapt.presenter.device

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import kotlinx.android.parcel.Parcelize

/**
 * As a data class, equality compares both the UUID and the device.
 */
@Parcelize
data class SuccessfulUpdatedPairActionResult(
    override val eventUUID: EventUUID,
    val device: BigfootPairedDevices
) : BigfootPairActionResult()

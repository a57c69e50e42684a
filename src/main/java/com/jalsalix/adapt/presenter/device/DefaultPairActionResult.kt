/*
 * Pairs an event id with one paired-devices value as a pair action result that can be passed
 * through a Parcel.
 */
package com.jalsalix.adapt.presenter.device

import android.os.Parcelable
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the Parcel code from both constructor properties, so each property type must be
 * parcelable.
 */
@Parcelize
data class DefaultPairActionResult constructor(
    override val eventUUID: EventUUID,
    val device: BigfootPairedDevices
) : BigfootPairActionResult(), Parcelable

/*
 * A pair action result carrying an event id and an optional list of paired-devices values.
 */
package com.jalsalix.adapt.presenter.device

import android.os.Parcelable
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import kotlinx.android.parcel.Parcelize

/**
 * The list defaults to null, so the result can be built from an event id alone; readers must
 * handle null as well as an empty list.
 */
@Parcelize
data class SuccessfulDeletedAllPairsActionResult constructor(
    override val eventUUID: EventUUID,
    val deletedDevices: List<BigfootPairedDevices>? = null
) : BigfootPairActionResult(), Parcelable

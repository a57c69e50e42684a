/*
 * A pair action result with the same two fields as DefaultPairActionResult; being a separate
 * class, receivers can tell the two apart by type.
 */
package com.jalsalix.adapt.presenter.device

import android.os.Parcelable
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ScanForPairToConnectFirstTime constructor(
    override val eventUUID: EventUUID,
    val device: BigfootPairedDevices
) : BigfootPairActionResult(), Parcelable

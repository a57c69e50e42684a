/*
 * A pair action request holding one paired-devices value, which Parcelize writes and restores as
 * its only field.
 */
package com.jalsalix.adapt.presenter.device

import android.os.Parcelable
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeleteBigfootPairActionRequest constructor(
    val pair: BigfootPairedDevices
) : BigfootPairActionRequest(), Parcelable

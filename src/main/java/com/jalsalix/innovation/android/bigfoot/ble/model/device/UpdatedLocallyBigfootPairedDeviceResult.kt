package com.jalsalix.innovation.android.bigfoot.ble.model.device

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Data class representing the paired devices after a local update has been made.
 *
 * @param devices A list of paired devices and the pair found locally
 */
@Parcelize
data class UpdatedLocallyBigfootPairedDeviceResult(
    override val devices: List<BigfootPairedDevices>
) : BigfootPairedDeviceResult(devices)

package com.jalsalix.innovation.android.bigfoot.ble.model.device

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Data class representing the paired devices retrieved locally.
 *
 * @param devices A list of paired devices retrieved locally stored on the device
 */
@Parcelize
data class RetrievedLocallyBigfootPairedDeviceResult(
    override val devices: List<BigfootPairedDevices>
) : BigfootPairedDeviceResult(devices)

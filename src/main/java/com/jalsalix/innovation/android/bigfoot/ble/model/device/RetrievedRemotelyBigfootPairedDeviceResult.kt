package com.jalsalix.innovation.android.bigfoot.ble.model.device

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Data class representing the paired devices retrieved remotely.
 *
 * @param devices A list of paired devices retrieved remotely from the cloud
 */
@Parcelize
data class RetrievedRemotelyBigfootPairedDeviceResult(
    override val devices: List<BigfootPairedDevices>
) : BigfootPairedDeviceResult(devices)

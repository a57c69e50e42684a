package com.jalsalix.innovation.android.bigfoot.ble.model.scanner

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * This object contains data of a scanned device, including Rssi signal strength.
 */
@Parcelize
data class BigfootScannedDevice(
    val address: String,
    val scanIdentifier: String,
    val stringIdentifier: String,
    val isRightFoot: Boolean,
    val rssi: Int,
) : Parcelable {

    /**
     * Two scans compare equal only when every field matches, rssi included, so a rescan of the
     * same address with a new signal strength is a different value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BigfootScannedDevice

        if (address != other.address) return false
        if (scanIdentifier != other.scanIdentifier) return false
        if (stringIdentifier != other.stringIdentifier) return false
        if (isRightFoot != other.isRightFoot) return false
        return rssi == other.rssi
    }

    /**
     * Hash is based on the device address only.
     */
    override fun hashCode(): Int {
        // Stays consistent with equals because equal devices always share an address; scans
        // differing only in rssi share a hash but still compare unequal.
        return address.hashCode()
    }
}

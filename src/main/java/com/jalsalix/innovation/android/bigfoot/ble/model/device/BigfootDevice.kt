/*
 * Parcelable device record whose identity rests on scanningKey alone; the other four fields never
 * affect equality or hashing.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.device

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BigfootDevice(
    val scanningKey: String,
    val stringIdentifier: String,
    val connectionAddress: String,
    val authenticationKey: String,
    val maxTightness: Int
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BigfootDevice

        // Two records with the same scanningKey but a different address, key or maxTightness are
        // equal, so sets and maps keep only one of them.
        return scanningKey == other.scanningKey
    }

    override fun hashCode(): Int {
        return scanningKey.hashCode()
    }
}

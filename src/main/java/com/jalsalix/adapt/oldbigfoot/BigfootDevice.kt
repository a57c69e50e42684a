/*
 * Holds the identity and limits of one Bigfoot device and lets it travel in an Android Parcel.
 * Equality and hashing both rest on scanningKey alone.
 */
package com.jalsalix.adapt.oldbigfoot

import android.os.Parcel
import android.os.Parcelable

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

        // Only scanningKey is compared, so two instances with different addresses or keys but the
        // same scanningKey count as equal in sets and maps.
        if (scanningKey != other.scanningKey) return false

        return true
    }

    override fun hashCode(): Int = scanningKey.hashCode()

    /**
     * Fields are written in a fixed order that createFromParcel reads back in exactly the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scanningKey)
        parcel.writeString(stringIdentifier)
        parcel.writeString(connectionAddress)
        parcel.writeString(authenticationKey)
        parcel.writeInt(maxTightness)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BigfootDevice> {
        /**
         * Any null string read here makes the !! throw a NullPointerException instead of building
         * a device.
         */
        override fun createFromParcel(parcel: Parcel): BigfootDevice = BigfootDevice(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
        )
        override fun newArray(size: Int): Array<BigfootDevice?> = arrayOfNulls(size)
    }

}

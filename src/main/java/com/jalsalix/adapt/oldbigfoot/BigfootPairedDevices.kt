/*
 * Holds a named pair of left and right BigfootDevice records with presets and local bookkeeping
 * flags, and lets it travel through an Android Parcel. Identity in equals and hashCode rests on
 * pairId alone, while shallowEquals also compares both devices. The parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.jalsalix.adapt.oldbigfoot

import android.os.Parcel
import android.os.Parcelable

data class BigfootPairedDevices(
    val pairId: String,
    val pairName: String,
    val isDefault: Boolean,
    val leftDevice: BigfootDevice,
    val rightDevice: BigfootDevice,
    val lastSnapshotUsedName: String?,
    val colorWay: String?,
    val snapshots: List<BigfootDevicePreset>,

    // Timestamp of the last local update, in milliseconds
    val localUpdatedMillis: Long = 0,

    // If set to true, this pair is slated for deletion
    val scheduledForDeletion: Boolean = false,

    val hasConnectedLocally: Boolean = false
) : Parcelable {
    /**
     * Only pairId counts, so two pairs with the same id but different names or presets are equal;
     * hashCode agrees with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BigfootPairedDevices
        return pairId == other.pairId
    }

    override fun hashCode() = pairId.hashCode()

    /**
     * Comparison that only considers pairId, leftDevice, and rightDevice.
     */
    fun shallowEquals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BigfootPairedDevices
        if (pairId != other.pairId) return false
        if (leftDevice != other.leftDevice) return false
        if (rightDevice != other.rightDevice) return false

        return true
    }

    /**
     * pairId and pairName use !!, so a null string there throws; booleans come back as ints, with
     * any nonzero value read as true.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        BigfootDevice.CREATOR.createFromParcel(parcel),
        BigfootDevice.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        mutableListOf<BigfootDevicePreset>().apply {
            // The count written first decides how many presets follow; a count of 2 reads exactly
            // two.
            repeat(parcel.readInt()) {
                this += BigfootDevicePreset.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pairId)
        parcel.writeString(pairName)
        parcel.writeInt(if (isDefault) 1 else 0)
        // Devices are written inline without a class name, which is why the constructor reads them
        // straight through BigfootDevice.CREATOR.
        leftDevice.writeToParcel(parcel, 0)
        rightDevice.writeToParcel(parcel, 0)
        parcel.writeString(lastSnapshotUsedName)
        parcel.writeString(colorWay)
        // The size goes ahead of the presets so the reader knows where the list ends.
        parcel.writeInt(snapshots.size)
        snapshots.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeLong(localUpdatedMillis)
        parcel.writeInt(if (scheduledForDeletion) 1 else 0)
        parcel.writeInt(if (hasConnectedLocally) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BigfootPairedDevices> {
            override fun createFromParcel(parcel: Parcel) = BigfootPairedDevices(parcel)

            override fun newArray(size: Int) = arrayOfNulls<BigfootPairedDevices?>(size)
        }
    }
}

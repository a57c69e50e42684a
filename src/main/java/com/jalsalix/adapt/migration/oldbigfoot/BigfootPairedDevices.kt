/*
 * Holds a left and right device pairing with its presets and local sync flags, and turns it into
 * and back from an Android Parcel. writeToParcel and Creator.createFromParcel must handle the same
 * fields in the same order, because the parcel carries no field names. Adding or reordering a
 * field means changing both. Equality and hash code use pairId alone, while shallowEquals also
 * compares the two devices.
 */
package com.jalsalix.adapt.migration.oldbigfoot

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
    val localUpdatedMillis: Long = 0L,
    val scheduledForDeletion: Boolean = false,
    val hasConnectedLocally: Boolean = false
) : Parcelable {

    /**
     * The nested devices and presets are written inline by their own writeToParcel, so each must
     * be read back by its matching CREATOR at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pairId)
        parcel.writeString(pairName)
        parcel.writeInt(if (isDefault) 1 else 0)
        leftDevice.writeToParcel(parcel, flags)
        rightDevice.writeToParcel(parcel, flags)
        parcel.writeString(lastSnapshotUsedName)
        parcel.writeString(colorWay)
        // Size first, then each preset without a per-item null marker
        parcel.writeInt(snapshots.size)
        for (snapshot in snapshots) {
            snapshot.writeToParcel(parcel, flags)
        }
        // These trailing fields follow the preset list, so a wrong preset count would make the
        // reader take them from the wrong place.
        parcel.writeLong(localUpdatedMillis)
        parcel.writeInt(if (scheduledForDeletion) 1 else 0)
        parcel.writeInt(if (hasConnectedLocally) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two pairs with the same pairId are equal even if their names, devices or presets differ,
     * which matches hashCode for sets and map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BigfootPairedDevices

        if (pairId != other.pairId) return false

        return true
    }

    /**
     * Stricter than equals because it also requires equal left and right devices, but it still
     * ignores the name, presets and flags.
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

    override fun hashCode(): Int {
        return pairId.hashCode()
    }

    class Creator : Parcelable.Creator<BigfootPairedDevices> {
        override fun createFromParcel(parcel: Parcel): BigfootPairedDevices {
            // The non-null asserts throw NullPointerException if the parcel holds a null string
            // here.
            val pairId = parcel.readString()!!
            val pairName = parcel.readString()!!
            val isDefault = parcel.readInt() != 0
            val leftDevice = BigfootDevice.CREATOR.createFromParcel(parcel)
            val rightDevice = BigfootDevice.CREATOR.createFromParcel(parcel)
            val lastSnapshotUsedName = parcel.readString()
            val colorWay = parcel.readString()
            val count = parcel.readInt()
            val snapshots = ArrayList<BigfootDevicePreset>(count)
            var index = 0
            // Reads exactly count presets: with count 2 it reads two presets, then
            // localUpdatedMillis.
            while (index != count) {
                snapshots.add(BigfootDevicePreset.CREATOR.createFromParcel(parcel))
                index++
            }
            val localUpdatedMillis = parcel.readLong()
            val scheduledForDeletion = parcel.readInt() != 0
            val hasConnectedLocally = parcel.readInt() != 0
            return BigfootPairedDevices(
                pairId,
                pairName,
                isDefault,
                leftDevice,
                rightDevice,
                lastSnapshotUsedName,
                colorWay,
                snapshots,
                localUpdatedMillis,
                scheduledForDeletion,
                hasConnectedLocally
            )
        }

        override fun newArray(size: Int): Array<BigfootPairedDevices?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BigfootPairedDevices> = Creator()
    }
}

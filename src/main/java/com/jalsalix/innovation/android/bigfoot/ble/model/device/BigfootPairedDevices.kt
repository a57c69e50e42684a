package com.jalsalix.innovation.android.bigfoot.ble.model.device

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * This holds necessary information for a pair of connected Bigfoot devices.
 */
@Parcelize
data class BigfootPairedDevices(
    /** The pair ID. */
    val pairId: String,
    /** The pair nickname */
    val pairName: String,
    /** True if this is the default pair. */
    val isDefault: Boolean,
    /** The left shoe of the pair */
    val leftDevice: BigfootDevice,
    /** The right shoe of the pair */
    val rightDevice: BigfootDevice,
    /** The snapshot name that was last used. */
    val lastSnapshotUsedName: String?,
    /** The colorway identifier / name */
    val colorWay: String?,
    /** A list of all snapshots stored on the pair */
    val snapshots: List<BigfootDevicePreset>,
    /**
     * Returns the time that this is saved locally.  It defaults to 0L.
     */
    val localUpdatedMillis: Long = 0L,
    /**
     * True if this pair is scheduled for deletion.
     */
    val scheduledForDeletion: Boolean = false,
    /**
     * Returns true if a pair has been connected, locally.
     */
    val hasConnectedLocally: Boolean = false,
    /** True while a software update is offered for this pair. */
    val isSoftwareUpdateAvailable: Boolean = false,
    /** When the pair's last software update finished, in milliseconds; 0 until then. */
    val softwareUpdatedTimeStamp: Long = 0L
) : Parcelable {

    /**
     * Checks this [BigfootPairedDevices] object by the [pairId] field.
     * Does not look for identity, but rather equality
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null class, so this returns false.
        if (javaClass != other?.javaClass) return false

        other as BigfootPairedDevices

        // Only pairId decides equality, so copies differing in name, snapshots, flags or devices
        // are equal, and sets or map keys keep one entry per pairId.
        if (pairId != other.pairId) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes pairId alone to match equals; hashing any other field would give equal pairs
        // different hash codes.
        return pairId.hashCode()
    }

    /**
     * Compares not only the [pairId], but also the left and right devices.
     * @param other The [BigfootPairedDevices] to compare.  Like [equals]
     * @return True if the pair id and left and right device are equal
     */
    fun shallowEquals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BigfootPairedDevices

        if (pairId != other.pairId) return false
        // Adds both devices to the pairId check, but name, snapshots and flags are still ignored.
        if (leftDevice != other.leftDevice) return false
        if (rightDevice != other.rightDevice) return false

        return true
    }
}

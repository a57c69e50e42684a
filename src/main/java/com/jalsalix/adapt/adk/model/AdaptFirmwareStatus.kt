/*
 * Models the firmware status reported for a device as one of three Parcelable variants: up to
 * date, an error with a message, or an update available with its flags. Each variant first writes
 * its current version using AdaptFirmwareVersion's own parcel format, then writes its extra
 * fields. Its Creator reads them back in that same order, so the write and read sequences must
 * always be changed together.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable

sealed interface AdaptFirmwareStatus : Parcelable {

    /**
     * Every variant carries this, so callers can read the installed version without checking which
     * case they hold.
     */
    val currentVersion: AdaptFirmwareVersion

    data class UpToDate(
        override val currentVersion: AdaptFirmwareVersion
    ) : AdaptFirmwareStatus {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Delegates to the version's own format, a single string, which is the only thing this
            // variant parcels.
            currentVersion.writeToParcel(out, flags)
        }

        /**
         * Rebuilds the variant by reading the version back through AdaptFirmwareVersion.CREATOR,
         * mirroring writeToParcel.
         */
        class Creator : Parcelable.Creator<UpToDate> {
            override fun createFromParcel(parcel: Parcel) =
                UpToDate(AdaptFirmwareVersion.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int) =
                arrayOfNulls<UpToDate>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UpToDate> = Creator()
        }
    }

    data class ErrorOccurred(
        override val currentVersion: AdaptFirmwareVersion,
        val errorMessage: String
    ) : AdaptFirmwareStatus {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            currentVersion.writeToParcel(out, flags)
            // Written after the version, so the Creator must read the version first; a null read
            // back fails the !! with a NullPointerException.
            out.writeString(errorMessage)
        }

        class Creator : Parcelable.Creator<ErrorOccurred> {
            override fun createFromParcel(parcel: Parcel) =
                ErrorOccurred(AdaptFirmwareVersion.CREATOR.createFromParcel(parcel), parcel.readString()!!)

            override fun newArray(size: Int) =
                arrayOfNulls<ErrorOccurred>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ErrorOccurred> = Creator()
        }
    }

    data class UpdateAvailable(
        override val currentVersion: AdaptFirmwareVersion,
        val readyForUpdate: Boolean,
        val updatedVersion: String,
        val inBetaProgram: Boolean,
        val forceUpdateRequired: Boolean
    ) : AdaptFirmwareStatus {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            currentVersion.writeToParcel(out, flags)
            // Booleans travel as ints, 1 for true and 0 for false; the Creator treats any nonzero
            // int as true.
            out.writeInt(if (readyForUpdate) 1 else 0)
            out.writeString(updatedVersion)
            out.writeInt(if (inBetaProgram) 1 else 0)
            out.writeInt(if (forceUpdateRequired) 1 else 0)
        }

        class Creator : Parcelable.Creator<UpdateAvailable> {
            /**
             * Reads in exactly the write order: version, readyForUpdate, updatedVersion,
             * inBetaProgram, forceUpdateRequired; reordering either side shifts every later field.
             */
            override fun createFromParcel(parcel: Parcel) =
                UpdateAvailable(
                    AdaptFirmwareVersion.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            override fun newArray(size: Int) =
                arrayOfNulls<UpdateAvailable>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UpdateAvailable> = Creator()
        }
    }
}

/*
 * Wraps a dotted firmware version string so versions can be ordered numerically and sent through a
 * Parcel as that single string.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable

data class AdaptFirmwareVersion(val version: String) : Parcelable, Comparable<AdaptFirmwareVersion> {
    /**
     * Compares part by part as integers, treating missing parts as 0: "1.2" vs "1.10" compares 2
     * with 10 and returns -1, while "1.2" vs "1.2.0" returns 0.
     */
    override fun compareTo(other: AdaptFirmwareVersion): Int {
        // Trailing empty parts are dropped, so "1.2." yields just "1" and "2".
        val left = version.split(Regex("\\.")).dropLastWhile { it.isEmpty() }
        val right = other.version.split(Regex("\\.")).dropLastWhile { it.isEmpty() }

        for (index in 0 until left.count().coerceAtLeast(right.count())) {
            // toInt throws NumberFormatException if a part is not a plain integer, as in "2-beta".
            val l = if (index < left.count()) left[index].toInt() else 0
            val r = if (index < right.count()) right[index].toInt() else 0

            if (l < r) {
                return -1
            }

            if (l > r) {
                return 1
            }
        }

        return 0
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(version)
    }

    class Creator : Parcelable.Creator<AdaptFirmwareVersion> {
        override fun createFromParcel(parcel: Parcel) =
            AdaptFirmwareVersion(version = parcel.readString()!!)

        override fun newArray(size: Int) =
            arrayOfNulls<AdaptFirmwareVersion>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdaptFirmwareVersion> = Creator()

        /**
         * Lets callers write "1.4.0".toAdaptVersion() once the companion member is imported.
         */
        fun String.toAdaptVersion(): AdaptFirmwareVersion {
            return AdaptFirmwareVersion(this)
        }
    }
}

/*
 * Holds three gesture counters and parcels them as three ints in the order they are declared.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable

data class AdaptGestureStatistics(val doubleTapEventsDetected: Int, val invalidGestures: Int, val validGestures: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order must match the positional reads in the creator.
        out.writeInt(doubleTapEventsDetected)
        out.writeInt(invalidGestures)
        out.writeInt(validGestures)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdaptGestureStatistics> {
            override fun createFromParcel(parcel: Parcel): AdaptGestureStatistics {
                // Reads by position: the first int becomes doubleTapEventsDetected, the second
                // invalidGestures and the third validGestures. Reordering either side swaps
                // counters without any error.
                return AdaptGestureStatistics(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<AdaptGestureStatistics?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Pairs a timestamp with a gesture configuration and parcels them as a long followed by the
 * configuration, which the creator reads back in the same order.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable

data class AdaptGestureNotification(
    val timestamp: Long,
    val gestureConfiguration: AdaptGestureConfiguration
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(timestamp)
        // writeParcelable records the concrete subclass, so reading restores the matching type,
        // including the singleton objects.
        out.writeParcelable(gestureConfiguration, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdaptGestureNotification> {
            override fun createFromParcel(parcel: Parcel): AdaptGestureNotification {
                return AdaptGestureNotification(
                    parcel.readLong(),
                    parcel.readParcelable<AdaptGestureConfiguration>(AdaptGestureNotification::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<AdaptGestureNotification?> {
                return arrayOfNulls(size)
            }
        }
    }
}

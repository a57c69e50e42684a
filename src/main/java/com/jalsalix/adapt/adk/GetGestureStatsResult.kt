/*
 * Returns gesture statistics for one shoe, tagged with the event id. The parcel holds the event
 * id, the shoe name and then the statistics' own parcel data, which Creator reads in that order.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

import com.jalsalix.adapt.adk.model.AdaptGestureStatistics

import events.EventUuid

data class GetGestureStatsResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val gestureStats: AdaptGestureStatistics
) : DeviceControllerResult() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        eventUUID.writeToParcel(out, flags)
        out.writeString(shoe.name)
        gestureStats.writeToParcel(out, flags)
    }

    class Creator : Parcelable.Creator<GetGestureStatsResult> {
        override fun createFromParcel(parcel: Parcel) = GetGestureStatsResult(
            EventUuid.CREATOR.createFromParcel(parcel),
            Shoe.valueOf(parcel.readString()!!),
            AdaptGestureStatistics.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<GetGestureStatsResult>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetGestureStatsResult> = Creator()
    }
}

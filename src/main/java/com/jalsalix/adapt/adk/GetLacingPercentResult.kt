/*
 * Returns the lacing level of one shoe as two integer percentages, one relative and one absolute,
 * tagged with the event id. The parcel carries the event id, the shoe name, the relative value and
 * then the absolute value.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

import events.EventUuid

data class GetLacingPercentResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val relativePercent: Int,
    val absolutePercent: Int
) : DeviceControllerResult() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        eventUUID.writeToParcel(out, flags)
        out.writeString(shoe.name)
        out.writeInt(relativePercent)
        out.writeInt(absolutePercent)
    }

    class Creator : Parcelable.Creator<GetLacingPercentResult> {
        override fun createFromParcel(parcel: Parcel) = GetLacingPercentResult(
            EventUuid.CREATOR.createFromParcel(parcel),
            Shoe.valueOf(parcel.readString()!!),
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<GetLacingPercentResult>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetLacingPercentResult> = Creator()
    }
}

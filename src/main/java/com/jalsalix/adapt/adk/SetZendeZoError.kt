/*
 * Error result for a ZendeZo set request. Unlike the success results, it stores a side flag
 * instead of a Shoe, written as 1 for left and 0 otherwise.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import events.EventUuid

data class SetZendeZoError(override val eventUUID: EventUuid, val isLeft: Boolean) : DeviceControllerErrorResult() {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        eventUUID.writeToParcel(out, flags)
        writeInt(if (isLeft) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetZendeZoError> = Creator()
    }

    class Creator : Parcelable.Creator<SetZendeZoError> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Any nonzero int reads back as isLeft true, so a parcel written by writeToParcel
            // round-trips exactly.
            SetZendeZoError(EventUuid.CREATOR.createFromParcel(parcel), readInt() != 0)
        }

        override fun newArray(size: Int) = arrayOfNulls<SetZendeZoError>(size)
    }
}

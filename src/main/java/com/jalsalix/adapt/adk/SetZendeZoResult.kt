/*
 * Success result for a ZendeZo set request on one shoe. It is parceled as the event id followed by
 * the shoe's enum name.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import events.EventUuid

data class SetZendeZoResult(override val eventUUID: EventUuid, val shoe: Shoe) : DeviceControllerResult() {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        eventUUID.writeToParcel(out, flags)
        writeString(shoe.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetZendeZoResult> = Creator()
    }

    class Creator : Parcelable.Creator<SetZendeZoResult> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Because readString()!! yields a String, this call resolves to the enum's built-in
            // String valueOf, not the companion's Side overload. An unknown name throws.
            SetZendeZoResult(EventUuid.CREATOR.createFromParcel(parcel), Shoe.valueOf(readString()!!))
        }

        override fun newArray(size: Int) = arrayOfNulls<SetZendeZoResult>(size)
    }
}

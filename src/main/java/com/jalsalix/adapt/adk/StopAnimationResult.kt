/*
 * Parcels a stop-animation result of an event UUID and a Shoe. Like StartAnimationResult, it
 * writes the UUID and then the Shoe's enum name, and CREATOR reads them back in that order.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import events.EventUuid

data class StopAnimationResult(
    override val eventUUID: EventUuid, val shoe: Shoe
) :
    DeviceControllerResult() {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        eventUUID.writeToParcel(out, flags)
        out.writeString(shoe.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StopAnimationResult> {
            override fun createFromParcel(parcel: Parcel) =
                    StopAnimationResult(
                            EventUuid.CREATOR.createFromParcel(parcel),
                            Shoe.valueOf(parcel.readString()!!)
                    )

            override fun newArray(size: Int) = arrayOfNulls<StopAnimationResult>(size)
        }
    }
}

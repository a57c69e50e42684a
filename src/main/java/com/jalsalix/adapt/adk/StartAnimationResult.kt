/*
 * Parcels a start-animation result made of an event UUID and a Shoe. The UUID is written first,
 * then the Shoe by its enum name, in the same order that CREATOR reads them back.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import events.EventUuid

data class StartAnimationResult(
    override val eventUUID: EventUuid, val shoe: Shoe) :
    DeviceControllerResult() {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        eventUUID.writeToParcel(out, flags)
        out.writeString(shoe.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StartAnimationResult> {
            override fun createFromParcel(parcel: Parcel) =
                    StartAnimationResult(
                            EventUuid.CREATOR.createFromParcel(parcel),
                            Shoe.valueOf(parcel.readString()!!)
                    )

            override fun newArray(size: Int) = arrayOfNulls<StartAnimationResult>(size)
        }
    }
}

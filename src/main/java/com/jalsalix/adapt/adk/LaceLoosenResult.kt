/*
 * Parcelable result that reports a lace-loosen event for one shoe. It writes the event id and then
 * the shoe's enum name. CREATOR reads them back in that same order, so the two must stay in step.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import events.EventUuid

data class LaceLoosenResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe
) : DeviceControllerResult() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LaceLoosenResult> =
            object : Parcelable.Creator<LaceLoosenResult> {
                // Throws if the name is missing or no longer matches a Shoe constant, for example
                // after an enum rename.
                override fun createFromParcel(parcel: Parcel): LaceLoosenResult {
                    val eventUUID = EventUuid.CREATOR.createFromParcel(parcel)
                    val shoe = parcel.readString()!!
                    return LaceLoosenResult(eventUUID, Shoe.valueOf(shoe))
                }

                override fun newArray(size: Int): Array<LaceLoosenResult?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match createFromParcel: event id first, then the shoe name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        eventUUID.writeToParcel(parcel, flags)
        parcel.writeString(shoe.name)
    }
}

/*
 * Parcels a percent value for one shoe with its event UUID. The reader takes the UUID, the shoe
 * name and the int in the same order that writeToParcel emits them.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

import events.EventUuid

data class GetZendeZoResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val percent: Int
) : DeviceControllerResult() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        eventUUID.writeToParcel(parcel, flags)
        parcel.writeString(shoe.name)
        // The int is written as is, with no range check on either the writing or the reading side.
        parcel.writeInt(percent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetZendeZoResult> {
        override fun createFromParcel(parcel: Parcel): GetZendeZoResult {
            return GetZendeZoResult(
                EventUuid.CREATOR.createFromParcel(parcel),
                Shoe.valueOf(parcel.readString()!!),
                parcel.readInt())
        }

        /**
         * Returns a null-filled array of the requested size for the framework to fill from the
         * parcel.
         */
        override fun newArray(size: Int): Array<GetZendeZoResult?> {
            return arrayOfNulls(size)
        }
    }
}

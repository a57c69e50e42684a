/*
 * Parcels the device stats for one shoe along with its event UUID. It writes the UUID, the shoe
 * name and then the stats, in that order, for createFromParcel to read back.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

import app.stats.ShoeStats

import events.EventUuid

data class GetDeviceStatsResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val shoeStats: ShoeStats
) : DeviceControllerResult() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        eventUUID.writeToParcel(parcel, flags)
        parcel.writeString(shoe.name)
        // writeValue tags the stats with a type marker. readValue needs this class's loader to
        // rebuild them, and the cast to ShoeStats fails if the value comes back null or as another
        // type.
        parcel.writeValue(shoeStats)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetDeviceStatsResult> {
        override fun createFromParcel(parcel: Parcel): GetDeviceStatsResult {
            return GetDeviceStatsResult(
                EventUuid.CREATOR.createFromParcel(parcel),
                Shoe.valueOf(parcel.readString()!!),
                parcel.readValue(GetDeviceStatsResult::class.java.classLoader) as ShoeStats
            )
        }

        override fun newArray(size: Int): Array<GetDeviceStatsResult?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Moves a battery reading for one shoe through a Parcel, alongside the event UUID of the request.
 * The write order (event UUID, shoe name, battery) is mirrored by the reader in createFromParcel.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

import com.jalsalix.adapt.adk.model.Battery

import events.EventUuid

data class GetBatteryPercentResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val battery: Battery
) : DeviceControllerResult() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        eventUUID.writeToParcel(parcel, flags)
        parcel.writeString(shoe.name)
        battery.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetBatteryPercentResult> {
        override fun createFromParcel(parcel: Parcel): GetBatteryPercentResult {
            // readString()!! throws if the shoe-name slot held null, so the parcel has to come
            // from writeToParcel, with the values laid out in the order it writes them.
            return GetBatteryPercentResult(
                EventUuid.CREATOR.createFromParcel(parcel),
                Shoe.valueOf(parcel.readString()!!),
                Battery.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetBatteryPercentResult?> {
            return arrayOfNulls(size)
        }
    }
}

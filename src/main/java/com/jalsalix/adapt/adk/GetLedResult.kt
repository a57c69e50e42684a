/*
 * Returns the LED color reported for one shoe, tagged with the event id. It is written to a parcel
 * as the event id, the shoe name and the color's own parcel data, and Creator reads it back in
 * that order.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

import com.jalsalix.adapt.adk.model.AdaptDeviceColor

import events.EventUuid

data class GetLedResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val shoeLed: AdaptDeviceColor

) : DeviceControllerResult() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        eventUUID.writeToParcel(out, flags)
        out.writeString(shoe.name)
        shoeLed.writeToParcel(out, flags)
    }

    class Creator : Parcelable.Creator<GetLedResult> {
        override fun createFromParcel(parcel: Parcel) = GetLedResult(
            EventUuid.CREATOR.createFromParcel(parcel),
            Shoe.valueOf(parcel.readString()!!),
            AdaptDeviceColor.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<GetLedResult>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetLedResult> = Creator()
    }
}

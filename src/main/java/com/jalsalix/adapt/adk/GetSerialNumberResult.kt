/*
 * Returns a shoe's serial number tagged with the event id. writeToParcel stores the event id, the
 * shoe name and the serial string, and Creator reads them back in the same order.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

import events.EventUuid

data class GetSerialNumberResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val serialNumber: String

) : DeviceControllerResult() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        eventUUID.writeToParcel(out, flags)
        out.writeString(shoe.name)
        out.writeString(serialNumber)
    }

    class Creator : Parcelable.Creator<GetSerialNumberResult> {
        override fun createFromParcel(parcel: Parcel) = GetSerialNumberResult(
            EventUuid.CREATOR.createFromParcel(parcel),
            Shoe.valueOf(parcel.readString()!!),
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<GetSerialNumberResult>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetSerialNumberResult> = Creator()
    }
}

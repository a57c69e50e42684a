/*
 * Parcelable result reporting whether a shoe's foot presence sensor is enabled, serialised as
 * event UUID, shoe enum name and an int flag, and restored by Creator in the same order.
 */
package com.jalsalix.adapt.adk

import events.EventUuid
import android.os.Parcel
import android.os.Parcelable

data class GetFootPresenceSensorResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val isEnabled: Boolean
) :
    DeviceControllerResult() {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        eventUUID.writeToParcel(parcel, 0)
        parcel.writeString(shoe.name)
        // The Boolean is stored as an int, with true as 1 and false as 0, and the reader treats
        // any nonzero value as true.
        parcel.writeInt(if (isEnabled) 1 else 0)
    }

    class Creator : Parcelable.Creator<GetFootPresenceSensorResult> {
        override fun createFromParcel(parcel: Parcel): GetFootPresenceSensorResult {
            return GetFootPresenceSensorResult(
                eventUUID = EventUuid.CREATOR.createFromParcel(parcel),
                shoe = Shoe.valueOf(parcel.readString()!!),
                isEnabled = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<GetFootPresenceSensorResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetFootPresenceSensorResult> = Creator()
    }
}

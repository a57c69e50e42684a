/*
 * Carries whether the foot presence sensor of one shoe is enabled. It is written to and rebuilt
 * from a Parcel in the order event id, shoe name, flag.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import events.EventUuid

data class SetFootPresenceSensorResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val isEnabled: Boolean
) : DeviceControllerResult() {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        eventUUID.writeToParcel(out, flags)
        writeString(shoe.name)
        // The flag is written as the int 1 or 0, and createFromParcel treats any nonzero int as
        // true, so the value round-trips unchanged.
        writeInt(if (isEnabled)1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetFootPresenceSensorResult> = Creator()
    }

    class Creator : Parcelable.Creator<SetFootPresenceSensorResult> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            SetFootPresenceSensorResult(
                EventUuid.CREATOR.createFromParcel(parcel),
                Shoe.valueOf(readString()!!),
                readInt() != 0)
        }

        override fun newArray(size: Int) = arrayOfNulls<SetFootPresenceSensorResult>(size)
    }
}

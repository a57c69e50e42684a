/*
 * Carries the LED color set on one shoe. The color is itself a Parcelable that writes itself after
 * the event id and shoe name, and Creator reads it back through AdaptDeviceColor.CREATOR at the
 * same position.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import events.EventUuid

data class SetLedResult(override val eventUUID: EventUuid, val shoe: Shoe, val shoeLed: AdaptDeviceColor) : DeviceControllerResult() {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        eventUUID.writeToParcel(out, flags)
        writeString(shoe.name)
        shoeLed.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetLedResult> = Creator()
    }

    class Creator : Parcelable.Creator<SetLedResult> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Kotlin evaluates these arguments left to right, which matches the write order.
            // Reordering them would read each field from the wrong position in the parcel.
            SetLedResult(EventUuid.CREATOR.createFromParcel(parcel), Shoe.valueOf(readString()!!), AdaptDeviceColor.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int) = arrayOfNulls<SetLedResult>(size)
    }
}

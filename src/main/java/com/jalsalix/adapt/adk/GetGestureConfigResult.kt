/*
 * Returns the gesture configurations for one shoe, tagged with the event id. writeToParcel lays
 * out the event id, the shoe name, a count and then each configuration, and Creator reads them
 * back in that order.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

import com.jalsalix.adapt.adk.model.AdaptGestureConfiguration

import events.EventUuid

data class GetGestureConfigResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val gestureConfigResult: List<AdaptGestureConfiguration>
) : DeviceControllerResult() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        eventUUID.writeToParcel(out, flags)
        // Shoe goes over as its name string, and the reader maps it back with Shoe.valueOf, so
        // both sides must agree on the names.
        out.writeString(shoe.name)
        // List is written as its size followed by each element
        out.writeInt(gestureConfigResult.size)
        for (item in gestureConfigResult) {
            // writeParcelable stores the element's class name along with its data, which
            // readParcelable needs in order to rebuild it.
            out.writeParcelable(item, flags)
        }
    }

    class Creator : Parcelable.Creator<GetGestureConfigResult> {
        override fun createFromParcel(parcel: Parcel): GetGestureConfigResult {
            val eventUUID = EventUuid.CREATOR.createFromParcel(parcel)
            val shoe = Shoe.valueOf(parcel.readString()!!)
            val count = parcel.readInt()
            val list = ArrayList<AdaptGestureConfiguration?>(count)
            for (i in 0 until count) {
                // With a count of 2, this loop reads two parcelables, and this class's loader
                // resolves their stored class names.
                list.add(parcel.readParcelable(GetGestureConfigResult::class.java.classLoader))
            }
            // The cast is unchecked and only changes the static type of the same list.
            @Suppress("UNCHECKED_CAST")
            return GetGestureConfigResult(eventUUID, shoe, list as List<AdaptGestureConfiguration>)
        }

        override fun newArray(size: Int) = arrayOfNulls<GetGestureConfigResult>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetGestureConfigResult> = Creator()
    }
}

/*
 * Parcels an error result with an event UUID and two flags, and extends
 * DeviceControllerErrorResult rather than DeviceControllerResult. Each Boolean travels as an Int
 * after the UUID, with the left flag before the enable flag.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import events.EventUuid

data class ToggleZendeZoError(
    override val eventUUID: EventUuid,
    val isLeft: Boolean,
    val isEnable: Boolean
) :
    DeviceControllerErrorResult() {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        eventUUID.writeToParcel(out, flags)
        out.writeInt(if (isLeft) 1 else 0)
        out.writeInt(if (isEnable) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ToggleZendeZoError> {
            override fun createFromParcel(parcel: Parcel) =
                    ToggleZendeZoError(
                            EventUuid.CREATOR.createFromParcel(parcel),
                            parcel.readInt() != 0,
                            parcel.readInt() != 0
                    )

            override fun newArray(size: Int) = arrayOfNulls<ToggleZendeZoError>(size)
        }
    }
}

/*
 * Carries the gesture configuration response reported for one shoe. It is parceled as the event
 * id, the shoe name, and then the name of the response constant.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.adk.model.AdaptGestureConfigurationResponse
import events.EventUuid

data class SetGestureConfigResult(
        override val eventUUID: EventUuid,
        val shoe: Shoe,
        val gestureConfigurationResponse: AdaptGestureConfigurationResponse) : DeviceControllerResult() {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        eventUUID.writeToParcel(out, flags)
        writeString(shoe.name)
        // Only the constant's name is written. createFromParcel maps it back with valueOf, which
        // throws if the name matches no AdaptGestureConfigurationResponse constant.
        writeString(gestureConfigurationResponse.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetGestureConfigResult> = Creator()
    }

    class Creator : Parcelable.Creator<SetGestureConfigResult> {
        /**
         * Parcel reads are positional, so the argument order must match the write order in
         * writeToParcel exactly.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            SetGestureConfigResult(
                    EventUuid.CREATOR.createFromParcel(parcel),
                    Shoe.valueOf(readString()!!),
                    AdaptGestureConfigurationResponse.valueOf(readString()!!))
        }

        override fun newArray(size: Int) = arrayOfNulls<SetGestureConfigResult>(size)
    }
}

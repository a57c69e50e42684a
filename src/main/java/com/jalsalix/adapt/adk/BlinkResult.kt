/*
 * Carries a blink event for one shoe through Android Parcels: the event id, then the shoe's name,
 * read back in that order by CREATOR.
 */
package com.jalsalix.adapt.adk

import events.EventUuid

/**
 * Represents a blink result for a shoe.
 */
data class BlinkResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe
) : DeviceControllerResult() {
    override fun describeContents() = 0

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        eventUUID.writeToParcel(out, flags)
        out.writeString(shoe.name)
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<BlinkResult> = object : android.os.Parcelable.Creator<BlinkResult> {
            // The !! throws if the stored shoe string is null, so the result is never built
            // without a shoe.
            override fun createFromParcel(parcel: android.os.Parcel): BlinkResult {
                return BlinkResult(
                    EventUuid.CREATOR.createFromParcel(parcel),
                    Shoe.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<BlinkResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}

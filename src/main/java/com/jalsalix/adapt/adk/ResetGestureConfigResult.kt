/*
 * Parcelable result that confirms a gesture-configuration reset on one shoe. The fields are
 * serialized as the event id followed by the shoe's enum name. On reading, CREATOR restores the id
 * with EventUuid.CREATOR and the shoe with Shoe.valueOf.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import events.EventUuid

data class ResetGestureConfigResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe
) : DeviceControllerResult() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResetGestureConfigResult> =
            object : Parcelable.Creator<ResetGestureConfigResult> {
                // Reads fields in write order; a missing shoe string throws on !!, and an
                // unrecognized name throws in valueOf.
                override fun createFromParcel(parcel: Parcel): ResetGestureConfigResult {
                    val eventUUID = EventUuid.CREATOR.createFromParcel(parcel)
                    val shoe = parcel.readString()!!
                    return ResetGestureConfigResult(eventUUID, Shoe.valueOf(shoe))
                }

                override fun newArray(size: Int): Array<ResetGestureConfigResult?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the shoe by name, so the enum constant names form part of the parcel format.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        eventUUID.writeToParcel(parcel, flags)
        parcel.writeString(shoe.name)
    }
}

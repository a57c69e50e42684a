/*
 * Carries one shoe's firmware-update progress as a Parcelable result, writing the event UUID, the
 * shoe enum name and the float in that order, and reading them back through Creator in that same
 * order.
 */
package com.jalsalix.adapt.adk

import events.EventUuid
import android.os.Parcel
import android.os.Parcelable

/**
 * Intermediate Firmware update event
 */
data class FirmwareUpdateProgress(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val progress: Float
) :
    FirmwareControllerResult() {

    override fun describeContents() = 0

    /**
     * The field order here must match createFromParcel exactly, or every later field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        eventUUID.writeToParcel(parcel, 0)
        parcel.writeString(this.shoe.name)
        parcel.writeFloat(this.progress)
    }

    class Creator : Parcelable.Creator<FirmwareUpdateProgress> {
        override fun createFromParcel(parcel: Parcel): FirmwareUpdateProgress {
            // valueOf throws if the stored name matches no Shoe constant.
            return FirmwareUpdateProgress(
                eventUUID = EventUuid.CREATOR.createFromParcel(parcel),
                shoe = Shoe.valueOf(parcel.readString()!!),
                progress = parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<FirmwareUpdateProgress?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirmwareUpdateProgress> = Creator()
    }
}

/*
 * Carries the outcome of a servo move on one shoe, a relative and an absolute percent, across a
 * Parcel. writeToParcel and Creator.createFromParcel must use the same field order: event id, shoe
 * name, relative percent, then absolute percent.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import events.EventUuid

data class ServoMoveCompleteBroadcastResult(override val eventUUID: EventUuid,
                                            val shoe: Shoe,
                                            val relativePercent: Int,
                                            val absolutePercent: Int) : DeviceControllerResult() {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        eventUUID.writeToParcel(out, flags)
        writeString(shoe.name)
        writeInt(relativePercent)
        writeInt(absolutePercent)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServoMoveCompleteBroadcastResult> = Creator()
    }

    class Creator : Parcelable.Creator<ServoMoveCompleteBroadcastResult> {
        /**
         * Reads fields back in the order writeToParcel wrote them. A missing shoe name, or one
         * that matches no Shoe constant, makes readString()!! or valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            ServoMoveCompleteBroadcastResult(
                EventUuid.CREATOR.createFromParcel(parcel),
                Shoe.valueOf(readString()!!),
                readInt(),
                readInt()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ServoMoveCompleteBroadcastResult>(size)
    }
}

/*
 * Parcelable result holding a shoe's current firmware status, written as event UUID, shoe enum
 * name, then the nested AdaptFirmwareStatus, and rebuilt by Creator reading the same three parts
 * in that order.
 */
package com.jalsalix.adapt.adk

import events.EventUuid
import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.adk.model.AdaptFirmwareStatus

data class GetFirmwareCurrentVersionResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val result: AdaptFirmwareStatus
) :
    DeviceControllerResult() {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        eventUUID.writeToParcel(parcel, 0)
        parcel.writeString(shoe.name)
        // The status is written inline rather than as a typed Parcelable, so the reader must call
        // AdaptFirmwareStatus.CREATOR directly instead of looking up a class name in the parcel.
        result.writeToParcel(parcel, 0)
    }

    class Creator : Parcelable.Creator<GetFirmwareCurrentVersionResult> {
        override fun createFromParcel(parcel: Parcel): GetFirmwareCurrentVersionResult {
            return GetFirmwareCurrentVersionResult(
                eventUUID = EventUuid.CREATOR.createFromParcel(parcel),
                shoe = Shoe.valueOf(parcel.readString()!!),
                result = AdaptFirmwareStatus.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetFirmwareCurrentVersionResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetFirmwareCurrentVersionResult> = Creator()
    }
}

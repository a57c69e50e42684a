/*
 * Carries a firmware check status back as a device controller result tagged with the event id, and
 * moves it across a Parcel by writing the event id and then the status, which Creator reads back
 * in that same order.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

import com.jalsalix.adapt.adk.model.AdaptFirmwareCheckStatuses

import events.EventUuid

data class GetFirmwareVersionResult(override val eventUUID: EventUuid, val firmwareStatus: AdaptFirmwareCheckStatuses) :
    DeviceControllerResult() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        eventUUID.writeToParcel(out, flags)
        firmwareStatus.writeToParcel(out, flags)
    }

    /**
     * Field order in createFromParcel must match writeToParcel exactly, because a Parcel holds no
     * field names and is read purely by position.
     */
    class Creator : Parcelable.Creator<GetFirmwareVersionResult> {
        override fun createFromParcel(parcel: Parcel) = GetFirmwareVersionResult(
            EventUuid.CREATOR.createFromParcel(parcel),
            AdaptFirmwareCheckStatuses.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<GetFirmwareVersionResult>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetFirmwareVersionResult> = Creator()
    }
}

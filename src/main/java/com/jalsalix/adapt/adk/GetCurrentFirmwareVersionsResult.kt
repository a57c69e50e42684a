/*
 * Parcels a result that holds only its event UUID, with no shoe or payload.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

import events.EventUuid

data class GetCurrentFirmwareVersionsResult(
    override val eventUUID: EventUuid
) : DeviceControllerResult() {

    /**
     * The UUID is the whole content of the parcel, and createFromParcel reads it back through
     * EventUuid.CREATOR.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        eventUUID.writeToParcel(parcel, flags)
    }

    /**
     * Returning 0 declares that the parceled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetCurrentFirmwareVersionsResult> {
        override fun createFromParcel(parcel: Parcel): GetCurrentFirmwareVersionsResult {
            return GetCurrentFirmwareVersionsResult(
                EventUuid.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<GetCurrentFirmwareVersionsResult?> {
            return arrayOfNulls(size)
        }
    }
}

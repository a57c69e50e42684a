/*
 * Connection-status result for a paired device that has not been initiated. It always reports
 * Shoe.BOTH to its base class rather than taking a shoe argument. It parcels the event id, then
 * the device as a nested Parcelable, and reads them back in the same order.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import app.adapt.kit.PairedDevices
import events.EventUuid

data class NotInitiated(
    override val eventUUID: EventUuid,
    val notInitiatedDevice: PairedDevices
) : AdaptConnectionStatusResult(eventUUID, Shoe.BOTH, notInitiatedDevice) {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        eventUUID.writeToParcel(parcel, flags)
        parcel.writeParcelable(notInitiatedDevice, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotInitiated> = object : Parcelable.Creator<NotInitiated> {
            // The device is loaded with this class's class loader; a null read fails on !!.
            override fun createFromParcel(parcel: Parcel): NotInitiated = NotInitiated(
                EventUuid.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(NotInitiated::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<NotInitiated?> = arrayOfNulls(size)
        }
    }

}

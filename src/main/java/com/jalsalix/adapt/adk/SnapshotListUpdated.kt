/*
 * Carries an event UUID and a PairedDevices value across a Parcel as a DeviceControllerResult.
 * writeToParcel and CREATOR must stay in step: the UUID is written and read first, then the
 * device.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import events.EventUuid
import app.adapt.kit.PairedDevices

data class SnapshotListUpdated(
    override val eventUUID: EventUuid,
    val device: PairedDevices
) :
    DeviceControllerResult() {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        eventUUID.writeToParcel(out, flags)
        out.writeParcelable(device, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SnapshotListUpdated> {
            override fun createFromParcel(parcel: Parcel) = SnapshotListUpdated(
                    EventUuid.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable<PairedDevices>(SnapshotListUpdated::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<SnapshotListUpdated>(size)
        }
    }
}

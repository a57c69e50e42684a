/*
 * Carries a Bluetooth connection error for a paired device through Android Parcels, and always
 * passes Shoe.BOTH to the parent status type.
 */
package com.jalsalix.adapt.adk

import app.adapt.kit.PairedDevices
import events.EventUuid

data class BLEConnectionError(override val eventUUID: EventUuid,val BleErrorDevice: PairedDevices): AdaptConnectionStatusResult(eventUUID,Shoe.BOTH, BleErrorDevice){
    override fun describeContents() = 0

    /**
     * The event id is written first and the device second, and createFromParcel reads them in that
     * same order.
     */
    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        eventUUID.writeToParcel(out, flags)
       out.writeParcelable(BleErrorDevice, flags)
    }
    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<BLEConnectionError> =
            object : android.os.Parcelable.Creator<BLEConnectionError> {
                // The class loader lets readParcelable find the PairedDevices type, and the !!
                // throws if a null device was stored.
                override fun createFromParcel(parcel: android.os.Parcel): BLEConnectionError {
                    return BLEConnectionError(
                        EventUuid.CREATOR.createFromParcel(parcel),
                        parcel.readParcelable<PairedDevices>(
                            BLEConnectionError::class.java.classLoader
                        )!!
                    )
                }

                override fun newArray(size: Int): Array<BLEConnectionError?> {
                    return arrayOfNulls(size)
                }
            }
    }


}

/*
 * Carries an authentication failure for a paired device through Android Parcels, and always passes
 * Shoe.BOTH to the parent status type.
 */
package com.jalsalix.adapt.adk

import app.adapt.kit.PairedDevices
import events.EventUuid

data class AuthFailure(override val eventUUID: EventUuid, val authFailureDevice: PairedDevices): AdaptConnectionStatusResult(eventUUID, Shoe.BOTH, authFailureDevice) {
    override fun describeContents() = 0
    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        // The event id goes first, then the device, so CREATOR can read them back in this same
        // order.
        eventUUID.writeToParcel(out, flags)
        out.writeParcelable(authFailureDevice, flags)
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<AuthFailure> = object : android.os.Parcelable.Creator<AuthFailure> {
            override fun createFromParcel(parcel: android.os.Parcel): AuthFailure {
                // The !! throws if the parcel holds a null device in that slot.
                return AuthFailure(
                    EventUuid.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable<PairedDevices>(AuthFailure::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<AuthFailure?> {
                return arrayOfNulls(size)
            }
        }
    }
}

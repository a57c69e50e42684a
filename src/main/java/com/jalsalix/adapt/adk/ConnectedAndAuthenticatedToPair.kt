/*
 * Carries the event for a shoe that has connected and authenticated with its pair, through Android
 * Parcels. It holds an optional paired device, which is also passed to the parent status type.
 * Fields are written as the event id, the shoe's name, then the device, and CREATOR reads them in
 * that order.
 */
package com.jalsalix.adapt.adk

import app.adapt.kit.PairedDevices
import events.EventUuid

data class ConnectedAndAuthenticatedToPair (override val eventUUID: EventUuid, val connectedShoe: Shoe, val connectedDevice: PairedDevices? = null): AdaptConnectionStatusResult(eventUUID, connectedShoe, connectedDevice)  {
        override fun describeContents() = 0
        override fun writeToParcel(out: android.os.Parcel, flags: Int) {
            eventUUID.writeToParcel(out, flags)
            out.writeString(connectedShoe.name)
            // A null device is allowed here. readParcelable gives null back for it, and since
            // there is no !!, the null comes through the round trip unchanged.
            out.writeParcelable(connectedDevice, flags)
        }

        companion object {
            @JvmField
            val CREATOR: android.os.Parcelable.Creator<ConnectedAndAuthenticatedToPair> = object : android.os.Parcelable.Creator<ConnectedAndAuthenticatedToPair> {
                // The shoe string uses !!, so only the device may be missing, not the shoe.
                override fun createFromParcel(parcel: android.os.Parcel): ConnectedAndAuthenticatedToPair {
                    return ConnectedAndAuthenticatedToPair(
                        EventUuid.CREATOR.createFromParcel(parcel),
                        Shoe.valueOf(parcel.readString()!!),
                        parcel.readParcelable<PairedDevices>(ConnectedAndAuthenticatedToPair::class.java.classLoader)
                    )
                }

                override fun newArray(size: Int): Array<ConnectedAndAuthenticatedToPair?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

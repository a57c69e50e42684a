/*
 * Carries the event for a shoe that is connecting to its pair, through Android Parcels. It holds
 * an optional paired device, which is also passed to the parent status type. Fields are written as
 * the event id, the shoe's name, then the device, and CREATOR reads them in that same order.
 */
package com.jalsalix.adapt.adk

import app.adapt.kit.PairedDevices
import events.EventUuid

data class ConnectingToPair  (override val eventUUID: EventUuid, val connectingShoe: Shoe, val connectingDevice: PairedDevices? = null): AdaptConnectionStatusResult(eventUUID, connectingShoe, connectingDevice){
        override fun describeContents() = 0
        override fun writeToParcel(out: android.os.Parcel, flags: Int) {
            eventUUID.writeToParcel(out, flags)
            out.writeString(connectingShoe.name)
            // A null device may be written here. The reader leaves out !!, so a missing device is
            // rebuilt as null.
            out.writeParcelable(connectingDevice, flags)
        }

        companion object {
            @JvmField
            val CREATOR: android.os.Parcelable.Creator<ConnectingToPair> = object : android.os.Parcelable.Creator<ConnectingToPair> {
                // The shoe string is read with !!, so it must be present, while the device may
                // come back null.
                override fun createFromParcel(parcel: android.os.Parcel): ConnectingToPair {
                    return ConnectingToPair(
                        EventUuid.CREATOR.createFromParcel(parcel),
                        Shoe.valueOf(parcel.readString()!!),
                        parcel.readParcelable<PairedDevices>(ConnectingToPair::class.java.classLoader)
                    )
                }

                override fun newArray(size: Int): Array<ConnectingToPair?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

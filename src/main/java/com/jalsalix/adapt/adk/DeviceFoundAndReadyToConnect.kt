/*
 * Reports that a shoe's device was found and is ready to connect, handing the UUID, Shoe and
 * PairedDevices to the AdaptConnectionStatusResult parent and carrying them through a Parcel.
 * Parcel fields have no names, so createFromParcel must read the UUID, the Shoe enum name and then
 * the device in exactly the order writeToParcel writes them.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

import app.adapt.kit.PairedDevices

import events.EventUuid

data class DeviceFoundAndReadyToConnect(override val eventUUID: EventUuid, val connectedShoe: Shoe,
    val connectedDevice: PairedDevices) :
    AdaptConnectionStatusResult(eventUUID, connectedShoe, connectedDevice) {
  companion object CREATOR : Parcelable.Creator<DeviceFoundAndReadyToConnect> {
    override fun createFromParcel(parcel: Parcel): DeviceFoundAndReadyToConnect {
      val eventUUID = EventUuid.CREATOR.createFromParcel(parcel)
      val connectedShoe = Shoe.valueOf(parcel.readString()!!)
      // This class's loader is used to resolve PairedDevices, and a null device makes the !!
      // throw.
      val connectedDevice = parcel.readParcelable<PairedDevices>(
          DeviceFoundAndReadyToConnect::class.java.classLoader)!!
      return DeviceFoundAndReadyToConnect(eventUUID, connectedShoe, connectedDevice)
    }

    override fun newArray(size: Int): Array<DeviceFoundAndReadyToConnect?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    eventUUID.writeToParcel(parcel, flags)
    parcel.writeString(connectedShoe.name)
    parcel.writeParcelable(connectedDevice, flags)
  }
}

/*
 * Carries a shoe-disconnection event between Android components by writing its event id, the shoe
 * and an optional paired device into a Parcel. CREATOR rebuilds the event by reading those values
 * back in the same order.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import events.EventUuid
import app.adapt.kit.PairedDevices

data class Disconnected(override val eventUUID: EventUuid, val disconnectedShoe: Shoe, val disconnectedDevice: PairedDevices? = null) : AdaptConnectionStatusResult(eventUUID, disconnectedShoe, disconnectedDevice) {
  override fun describeContents() = 0

  /**
   * The order of these writes must match createFromParcel below. The shoe enum is sent as its name
   * string.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    eventUUID.writeToParcel(out, flags)
    out.writeString(disconnectedShoe.name)
    out.writeParcelable(disconnectedDevice, flags)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Disconnected> {
      // The !! throws if no shoe name was read, and Shoe.valueOf throws if the name is not a Shoe
      // constant. A null device written by writeParcelable reads back as null.
      override fun createFromParcel(sourceParcel: Parcel) = Disconnected(
          eventUUID = EventUuid.CREATOR.createFromParcel(sourceParcel),
          disconnectedShoe = Shoe.valueOf(sourceParcel.readString()!!),
          disconnectedDevice = sourceParcel.readParcelable<PairedDevices>(Disconnected::class.java.classLoader))

      override fun newArray(size: Int) = arrayOfNulls<Disconnected>(size)
    }
  }
}

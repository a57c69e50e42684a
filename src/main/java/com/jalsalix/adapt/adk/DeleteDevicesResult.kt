/*
 * Carries a delete-devices event's UUID and the affected Shoe through a Parcel, rebuilding the
 * Shoe from its enum name with valueOf.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

import events.EventUuid

data class DeleteDevicesResult(override val eventUUID: EventUuid, val shoe: Shoe) :
    DeviceControllerResult() {
  companion object CREATOR : Parcelable.Creator<DeleteDevicesResult> {
    override fun createFromParcel(parcel: Parcel): DeleteDevicesResult {
      return DeleteDevicesResult(EventUuid.CREATOR.createFromParcel(parcel),
          Shoe.valueOf(parcel.readString()!!))
    }

    override fun newArray(size: Int): Array<DeleteDevicesResult?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Writes the UUID before the Shoe name, the same order createFromParcel reads them back in.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    eventUUID.writeToParcel(parcel, flags)
    parcel.writeString(shoe.name)
  }
}

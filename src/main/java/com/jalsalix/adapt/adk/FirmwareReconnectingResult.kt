/*
 * Parcels the firmware result announcing an upcoming reconnection. It is a singleton with no
 * fields, so its parcel holds only one marker int.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

/**
 *  Firmware update result indicating that a reconnection is about to occur.
 */
object FirmwareReconnectingResult : FirmwareUpdateResult() {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1)
  }

  @JvmField
  val CREATOR = object : Parcelable.Creator<FirmwareReconnectingResult> {
    override fun createFromParcel(sourceParcel: Parcel): FirmwareReconnectingResult {
      // Reads and discards the marker int and returns the shared instance, so every unparcelled
      // copy is the same object.
      sourceParcel.readInt()
      return FirmwareReconnectingResult
    }
    override fun newArray(size: Int) = arrayOfNulls<FirmwareReconnectingResult>(size)
  }
}

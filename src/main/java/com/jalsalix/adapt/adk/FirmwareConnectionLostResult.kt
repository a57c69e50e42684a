/*
 * Parcels the connection-lost firmware update result, a stateless singleton whose parcel holds
 * only one marker int.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

object FirmwareConnectionLostResult : FirmwareUpdateResult() {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1)
  }

  @JvmField
  val CREATOR = object : Parcelable.Creator<FirmwareConnectionLostResult> {
    override fun createFromParcel(sourceParcel: Parcel): FirmwareConnectionLostResult {
      // Reads the marker int without checking its value and returns the same singleton object.
      sourceParcel.readInt()
      return FirmwareConnectionLostResult
    }
    override fun newArray(size: Int) = arrayOfNulls<FirmwareConnectionLostResult>(size)
  }
}

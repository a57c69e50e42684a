/*
 * Parcels the completed firmware update result, a singleton with no fields that writes one marker
 * int.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

object FirmwareCompletedResult : FirmwareUpdateResult() {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1)
  }

  @JvmField
  val CREATOR = object : Parcelable.Creator<FirmwareCompletedResult> {
    override fun createFromParcel(sourceParcel: Parcel): FirmwareCompletedResult {
      // Skips the marker int so that reads stay aligned with writes, then returns the shared
      // instance.
      sourceParcel.readInt()
      return FirmwareCompletedResult
    }
    override fun newArray(size: Int) = arrayOfNulls<FirmwareCompletedResult>(size)
  }
}

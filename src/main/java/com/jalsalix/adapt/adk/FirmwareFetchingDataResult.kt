/*
 * Parcels the fetching-data firmware update result, a singleton with no fields that writes one
 * marker int.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

object FirmwareFetchingDataResult : FirmwareUpdateResult() {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1)
  }

  @JvmField
  val CREATOR = object : Parcelable.Creator<FirmwareFetchingDataResult> {
    override fun createFromParcel(sourceParcel: Parcel): FirmwareFetchingDataResult {
      // Consumes the marker int written by writeToParcel and returns the shared singleton.
      sourceParcel.readInt()
      return FirmwareFetchingDataResult
    }
    override fun newArray(size: Int) = arrayOfNulls<FirmwareFetchingDataResult>(size)
  }
}

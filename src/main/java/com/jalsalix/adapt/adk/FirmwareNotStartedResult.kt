/*
 * Parcels the not-started firmware update result as a stateless singleton that writes one marker
 * int.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

object FirmwareNotStartedResult : FirmwareUpdateResult() {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1)
  }

  @JvmField
  val CREATOR = object : Parcelable.Creator<FirmwareNotStartedResult> {
    override fun createFromParcel(sourceParcel: Parcel): FirmwareNotStartedResult {
      // Consumes the marker int so that the parcel position matches what was written, then returns
      // the singleton.
      sourceParcel.readInt()
      return FirmwareNotStartedResult
    }
    override fun newArray(size: Int) = arrayOfNulls<FirmwareNotStartedResult>(size)
  }
}

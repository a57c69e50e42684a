/*
 * Parcels the flashing firmware update result as a stateless singleton that writes one marker int.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

object FirmwareFlashingResult : FirmwareUpdateResult() {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1)
  }

  @JvmField
  val CREATOR = object : Parcelable.Creator<FirmwareFlashingResult> {
    override fun createFromParcel(sourceParcel: Parcel): FirmwareFlashingResult {
      // Reads and ignores the marker int so that reads stay in step with writes, then returns the
      // singleton.
      sourceParcel.readInt()
      return FirmwareFlashingResult
    }
    override fun newArray(size: Int) = arrayOfNulls<FirmwareFlashingResult>(size)
  }
}

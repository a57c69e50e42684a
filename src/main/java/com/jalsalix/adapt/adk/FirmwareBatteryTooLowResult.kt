/*
 * Parcels the battery-too-low firmware update result, a stateless singleton whose parcel holds
 * only one marker int.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

object FirmwareBatteryTooLowResult : FirmwareUpdateResult() {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1)
  }

  @JvmField
  val CREATOR = object : Parcelable.Creator<FirmwareBatteryTooLowResult> {
    override fun createFromParcel(sourceParcel: Parcel): FirmwareBatteryTooLowResult {
      // Reads and discards the marker int written by writeToParcel, then returns the same
      // singleton instance.
      sourceParcel.readInt()
      return FirmwareBatteryTooLowResult
    }
    override fun newArray(size: Int) = arrayOfNulls<FirmwareBatteryTooLowResult>(size)
  }
}

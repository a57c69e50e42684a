/*
 * Parcels the no-update-available firmware result, a singleton with no fields whose parcel holds
 * one marker int.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

object FirmwareNoUpdateAvailableResult : FirmwareUpdateResult() {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1)
  }

  @JvmField
  val CREATOR = object : Parcelable.Creator<FirmwareNoUpdateAvailableResult> {
    override fun createFromParcel(sourceParcel: Parcel): FirmwareNoUpdateAvailableResult {
      // Reads the marker int back without checking it and returns the same singleton instance.
      sourceParcel.readInt()
      return FirmwareNoUpdateAvailableResult
    }
    override fun newArray(size: Int) = arrayOfNulls<FirmwareNoUpdateAvailableResult>(size)
  }
}

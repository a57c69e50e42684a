/*
 * Parcels a firmware update progress value as one float and restores it through CREATOR.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

/**
 *  Progress of the firmware update process, as the percent of the update completed.
 */
data class FirmwareInProgressResult(val percent: Float) : FirmwareUpdateResult() {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    // Only the percent is written, so createFromParcel reads exactly one float. Values such as
    // 42.5 pass through unchanged, with no range check.
    out.writeFloat(percent)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<FirmwareInProgressResult> {
      override fun createFromParcel(sourceParcel: Parcel) = FirmwareInProgressResult(
          percent = sourceParcel.readFloat())

      override fun newArray(size: Int) = arrayOfNulls<FirmwareInProgressResult>(size)
    }
  }
}

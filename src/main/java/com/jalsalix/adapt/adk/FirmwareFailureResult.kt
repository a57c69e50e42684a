/*
 * Wraps the state of a failed firmware update in a result that writes that state to a Parcel as a
 * nested Parcelable. CREATOR restores the state through its own creator.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.adk.model.AdaptFirmwareUpdateState

/**
 *  Result indicating an error in the firmware update process.
 *  The error is enclosed in the [AdaptFirmwareUpdateState].
 */
data class FirmwareFailureResult(val errorState: AdaptFirmwareUpdateState) : FirmwareUpdateResult() {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeParcelable(errorState, flags)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<FirmwareFailureResult> {
      // This class's class loader is used to resolve the nested state type. The !! turns a null
      // read into an exception.
      override fun createFromParcel(sourceParcel: Parcel) = FirmwareFailureResult(
          errorState = sourceParcel.readParcelable<AdaptFirmwareUpdateState>(FirmwareFailureResult::class.java.classLoader)!!)

      override fun newArray(size: Int) = arrayOfNulls<FirmwareFailureResult>(size)
    }
  }
}

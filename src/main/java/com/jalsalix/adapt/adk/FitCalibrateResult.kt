/*
 * Parcels a fit-calibration result for one shoe: the event id, the shoe and the calibrate result
 * as enum names, and an optional max percent string. CREATOR reads these back in the same order to
 * rebuild the result.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import events.EventUuid

data class FitCalibrateResult(override val eventUUID: EventUuid, val shoe: Shoe, val result: CalibrateResult, val maxPercent: String? = null) : DeviceControllerResult() {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    eventUUID.writeToParcel(out, flags)
    out.writeString(shoe.name)
    out.writeString(result.name)
    out.writeString(maxPercent)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<FitCalibrateResult> {
      // Both enums are rebuilt with valueOf, which throws on a name that is not a constant of that
      // enum. A null maxPercent survives the round trip because writeString and readString both
      // accept null.
      override fun createFromParcel(sourceParcel: Parcel) = FitCalibrateResult(
          eventUUID = EventUuid.CREATOR.createFromParcel(sourceParcel),
          shoe = Shoe.valueOf(sourceParcel.readString()!!),
          result = CalibrateResult.valueOf(sourceParcel.readString()!!),
          maxPercent = sourceParcel.readString())

      override fun newArray(size: Int) = arrayOfNulls<FitCalibrateResult>(size)
    }
  }
}

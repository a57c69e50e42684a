/*
 * Parcelable RGB color whose three ints are written and read by position in red, green, blue
 * order, so writeToParcel and createFromParcel must change together.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable

data class AdaptAppAnimationColor(
  internal val red: Int,
  internal val green: Int,
  internal val blue: Int
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(red)
    out.writeInt(green)
    out.writeInt(blue)
  }

  /**
   * AdaptAppAnimationFrame calls this creator directly to read colors nested inline in a frame's
   * parcel.
   */
  companion object CREATOR : Parcelable.Creator<AdaptAppAnimationColor> {
    override fun createFromParcel(parcel: Parcel): AdaptAppAnimationColor {
      return AdaptAppAnimationColor(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
      )
    }

    override fun newArray(size: Int): Array<AdaptAppAnimationColor?> {
      return arrayOfNulls(size)
    }
  }
}

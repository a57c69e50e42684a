/*
 * Parcelable frame of a float duration and a list of LED colors. writeToParcel emits the duration,
 * then the color count, then each color inline, and createFromParcel reads that same sequence
 * back.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable

data class AdaptAppAnimationFrame(
  val duration: Float,
  val ledColors: List<AdaptAppAnimationColor>
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeFloat(duration)
    // colors are written as a count followed by each color
    out.writeInt(ledColors.size)
    for (color in ledColors) {
      // Each color is written without a class-name header, so the reader must call
      // AdaptAppAnimationColor.CREATOR directly.
      color.writeToParcel(out, flags)
    }
  }

  companion object CREATOR : Parcelable.Creator<AdaptAppAnimationFrame> {

    override fun createFromParcel(parcel: Parcel): AdaptAppAnimationFrame {
      var duration = parcel.readFloat()

      // A count of 0 yields an empty list and no color reads.
      val size = parcel.readInt()
      val frames = ArrayList<AdaptAppAnimationColor>(size)
      repeat(size) { frames.add(AdaptAppAnimationColor.CREATOR.createFromParcel(parcel)) }

      return AdaptAppAnimationFrame(
          duration,
          frames
      )
    }

    override fun newArray(size: Int): Array<AdaptAppAnimationFrame?> {
      return arrayOfNulls(size)
    }
  }
}

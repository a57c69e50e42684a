/*
 * Parcelable custom animation holding an id, flags, a frame list and play settings. writeToParcel
 * emits id, resumable, frame count, each frame inline, then interruptable, type and repeatCount,
 * and createFromParcel reads exactly that sequence. Reordering either side shifts every later
 * field.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable

data class AdaptCustomAnimation (
  val id: Int,
  val resumable: Boolean = true,
  val frames: List<AdaptAppAnimationFrame>,
  val interruptable: Boolean = true,
  val type: Int = 0,
  val repeatCount: Int = -1
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(id)
    // Booleans travel as ints: 1 for true, 0 for false. The reader treats any nonzero value as
    // true.
    out.writeInt(if(resumable) 1 else 0)
    // frames are written as a count followed by each frame
    out.writeInt(frames.size)
    for (frame in frames) {
      frame.writeToParcel(out, flags)
    }
    out.writeInt(if(interruptable) 1 else 0)
    out.writeInt(type)
    out.writeInt(repeatCount)
  }

  companion object CREATOR : Parcelable.Creator<AdaptCustomAnimation> {

    override fun createFromParcel(parcel: Parcel): AdaptCustomAnimation {
      var id = parcel.readInt()
      var resumable = (parcel.readInt() != 0)

      val size = parcel.readInt()
      val frames = ArrayList<AdaptAppAnimationFrame>(size)
      // Frames were written inline without a class header, so the frame creator is called
      // directly; a count of 0 reads none.
      repeat(size) { frames.add(AdaptAppAnimationFrame.CREATOR.createFromParcel(parcel)) }

      var interruptable = (parcel.readInt() != 0)
      var type = parcel.readInt()
      var repeatCount = parcel.readInt()
      return AdaptCustomAnimation(id, resumable, frames, interruptable, type, repeatCount)
    }

    override fun newArray(size: Int): Array<AdaptCustomAnimation?> {
      return arrayOfNulls(size)
    }
  }
}

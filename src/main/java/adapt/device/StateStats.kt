/*
 * Holds four state counters and parcels them as four ints in the order idle, lacing, latched,
 * sleep.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

data class StateStats(val idleCt: Int,
                      val lacingCt: Int,
                      val latchedCt: Int,
                      val sleepCt: Int): Parcelable {
  override fun writeToParcel(out: Parcel, flags: Int) = out.run {
    writeInt(idleCt)
    writeInt(lacingCt)
    writeInt(latchedCt)
    writeInt(sleepCt)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField val CREATOR = object: Parcelable.Creator<StateStats> {
      override fun newArray(size: Int) = arrayOfNulls<StateStats>(size)
      override fun createFromParcel(source: Parcel) = source.run {
        // Must read in that exact order; all four fields are Int, so a swap would go unnoticed.
        StateStats(readInt(), readInt(), readInt(), readInt())
      }
    }
  }
}

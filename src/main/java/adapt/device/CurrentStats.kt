/*
 * Carries nine histogram bucket counts and parcels them as nine consecutive ints, histo0 through
 * histo8.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

data class CurrentStats(
    val histo0: Int,
    val histo1: Int,
    val histo2: Int,
    val histo3: Int,
    val histo4: Int,
    val histo5: Int,
    val histo6: Int,
    val histo7: Int,
    val histo8: Int
): Parcelable {
  override fun writeToParcel(out: Parcel, flags: Int) = out.run {
    writeInt(histo0)
    writeInt(histo1)
    writeInt(histo2)
    writeInt(histo3)
    writeInt(histo4)
    writeInt(histo5)
    writeInt(histo6)
    writeInt(histo7)
    writeInt(histo8)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField val CREATOR = object: Parcelable.Creator<CurrentStats> {
      override fun newArray(size: Int) = arrayOfNulls<CurrentStats>(size)
      override fun createFromParcel(source: Parcel) = source.run {
        // Arguments fill histo0 to histo8 in read order, matching the writes above. Since every
        // field is an Int, a misordered read would not fail but would shift counts into the wrong
        // buckets.
        CurrentStats(readInt(), readInt(), readInt(), readInt(), readInt(), readInt(), readInt(), readInt(), readInt())
      }
    }
  }
}

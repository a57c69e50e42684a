/*
 * Counts wakeups by source (BLE, button, capsense, charger) and parcels the four counts as ints in
 * that order.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

data class WakeupStats(
    val bleWakeupCt: Int,
    val buttonWakeupCt: Int,
    val capsenseWakeupCt: Int,
    val chargerWakeupCt: Int
): Parcelable {
  override fun writeToParcel(out: Parcel, flags: Int) = out.run {
    writeInt(bleWakeupCt)
    writeInt(buttonWakeupCt)
    writeInt(capsenseWakeupCt)
    writeInt(chargerWakeupCt)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField val CREATOR = object: Parcelable.Creator<WakeupStats> {
      override fun newArray(size: Int) = arrayOfNulls<WakeupStats>(size)
      override fun createFromParcel(source: Parcel) = source.run {
        // Reads back in the same order; every field is an Int, so misordered reads would silently
        // swap counts.
        WakeupStats(readInt(), readInt(), readInt(), readInt())
      }
    }
  }
}

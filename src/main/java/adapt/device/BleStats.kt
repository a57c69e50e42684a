/*
 * Holds two connection-time counters in seconds and parcels them as two ints.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

data class BleStats(val timeConnectedSec: Int,
                    val timeConnectedToCurrentDeviceSec: Int): Parcelable {
  override fun writeToParcel(out: Parcel, flags: Int) = out.run {
    writeInt(timeConnectedSec)
    writeInt(timeConnectedToCurrentDeviceSec)
  }
  override fun describeContents() = 0
  companion object {
    @JvmField val CREATOR = object: Parcelable.Creator<BleStats> {
      override fun newArray(size: Int) = arrayOfNulls<BleStats>(size)
      override fun createFromParcel(source: Parcel) = source.run {
        // Reads the ints in write order: total connected time first, then time connected to the
        // current device.
        BleStats(readInt(), readInt())
      }
    }
  }
}

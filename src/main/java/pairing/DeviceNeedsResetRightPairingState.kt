/*
 * Data-free singleton for the right device needing a reset; parceling writes one placeholder int
 * and unparceling returns this object.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object DeviceNeedsResetRightPairingState : PairingState() {

  override fun getStateName(): String = "DeviceNeedsResetRightPairingState"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1) // no args to write, b/c object
  }

  @JvmField
    val CREATOR = object : Parcelable.Creator<DeviceNeedsResetRightPairingState> {
        override fun createFromParcel(parcel: Parcel): DeviceNeedsResetRightPairingState {
            parcel.readInt()
            return DeviceNeedsResetRightPairingState
        }

        override fun newArray(size: Int): Array<DeviceNeedsResetRightPairingState?> {
            return arrayOfNulls(size)
        }
    }
}

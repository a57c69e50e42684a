/*
 * Singleton telling that the left device needs a reset; with no fields it parcels as one
 * placeholder int.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object DeviceNeedsResetLeftPairingState : PairingState() {

  override fun getStateName(): String = "DeviceNeedsResetLeftPairingState"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1) // no args to write, b/c object
  }

  @JvmField
    val CREATOR = object : Parcelable.Creator<DeviceNeedsResetLeftPairingState> {
        override fun createFromParcel(parcel: Parcel): DeviceNeedsResetLeftPairingState {
            // Discards that int so reads match the single write; the same instance always comes
            // back.
            parcel.readInt()
            return DeviceNeedsResetLeftPairingState
        }

        override fun newArray(size: Int): Array<DeviceNeedsResetLeftPairingState?> {
            return arrayOfNulls(size)
        }
    }
}

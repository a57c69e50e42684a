/*
 * Singleton marking the left device as connected; it has no fields and parcels as one placeholder
 * int that is read back and ignored.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object ConnectedLeftPairingState : PairingState() {

  override fun getStateName(): String = "ConnectedLeftPairingState"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1) // no args to write, b/c object
  }

  @JvmField
    val CREATOR = object : Parcelable.Creator<ConnectedLeftPairingState> {
        // Returns the shared instance whatever the placeholder held, so identity checks against
        // ConnectedLeftPairingState still hold after unparceling.
        override fun createFromParcel(parcel: Parcel): ConnectedLeftPairingState {
            parcel.readInt()
            return ConnectedLeftPairingState
        }

        override fun newArray(size: Int): Array<ConnectedLeftPairingState?> {
            return arrayOfNulls(size)
        }
    }
}

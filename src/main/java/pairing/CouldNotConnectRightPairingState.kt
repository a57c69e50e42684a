/*
 * Singleton for failure to connect the right device; it parcels as a single ignored int and
 * unparcels to the same instance.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object CouldNotConnectRightPairingState : PairingState() {

  override fun getStateName(): String = "CouldNotConnectRightPairingState"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1) // no args to write, b/c object
  }

  @JvmField
    val CREATOR = object : Parcelable.Creator<CouldNotConnectRightPairingState> {
        override fun createFromParcel(parcel: Parcel): CouldNotConnectRightPairingState {
            parcel.readInt()
            return CouldNotConnectRightPairingState
        }

        override fun newArray(size: Int): Array<CouldNotConnectRightPairingState?> {
            return arrayOfNulls(size)
        }
    }

}

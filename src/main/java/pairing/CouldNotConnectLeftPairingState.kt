/*
 * Singleton reporting that the left device could not be connected; no data travels with it beyond
 * one placeholder int in the parcel.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object CouldNotConnectLeftPairingState : PairingState() {

  override fun getStateName(): String = "CouldNotConnectLeftPairingState"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1) // no args to write, b/c object
  }

  @JvmField
    val CREATOR = object : Parcelable.Creator<CouldNotConnectLeftPairingState> {
        override fun createFromParcel(parcel: Parcel): CouldNotConnectLeftPairingState {
            // Consumed only to keep the parcel cursor matched to writeToParcel; the shared
            // instance is returned regardless.
            parcel.readInt()
            return CouldNotConnectLeftPairingState
        }

        override fun newArray(size: Int): Array<CouldNotConnectLeftPairingState?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Field-less singleton for the connected right device; writeToParcel and createFromParcel exchange
 * one unused int.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object ConnectedRightPairingState : PairingState() {

  override fun getStateName(): String = "ConnectedRightPairingState"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1) // no args to write, b/c object
  }

  @JvmField
    val CREATOR = object : Parcelable.Creator<ConnectedRightPairingState> {
        override fun createFromParcel(parcel: Parcel): ConnectedRightPairingState {
            // Must stay the only read, mirroring the single write, or later data in the same
            // parcel would be read from the wrong position.
            parcel.readInt()
            return ConnectedRightPairingState
        }

        override fun newArray(size: Int): Array<ConnectedRightPairingState?> {
            return arrayOfNulls(size)
        }
    }
}

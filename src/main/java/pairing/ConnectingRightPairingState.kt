/*
 * Right-side connecting state as a data-free singleton, parceled as one placeholder int.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object ConnectingRightPairingState : PairingState() {

  override fun getStateName(): String = "ConnectingRightPairingState"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1) // no args to write, b/c object
  }

  @JvmField
    val CREATOR = object : Parcelable.Creator<ConnectingRightPairingState> {
        override fun createFromParcel(parcel: Parcel): ConnectingRightPairingState {
            parcel.readInt()
            return ConnectingRightPairingState
        }

        override fun newArray(size: Int): Array<ConnectingRightPairingState?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Singleton for the left device while connecting; the parcel carries only a placeholder int, and
 * unparceling returns this object rather than a new one.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object ConnectingLeftPairingState : PairingState() {

  override fun getStateName(): String = "ConnectingLeftPairingState"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1) // no args to write, b/c object
  }

  @JvmField
    val CREATOR = object : Parcelable.Creator<ConnectingLeftPairingState> {
        override fun createFromParcel(parcel: Parcel): ConnectingLeftPairingState {
            // Skips the placeholder int written by writeToParcel; its value plays no role.
            parcel.readInt()
            return ConnectingLeftPairingState
        }

        override fun newArray(size: Int): Array<ConnectingLeftPairingState?> {
            return arrayOfNulls(size)
        }
    }

}

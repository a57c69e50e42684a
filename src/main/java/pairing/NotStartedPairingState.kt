/*
 * Singleton for pairing not yet begun; it holds no data, so its parcel form is one placeholder int
 * read back and ignored.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object NotStartedPairingState : PairingState() {

  override fun getStateName(): String = "NotStartedPairingState"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1) // no args to write, b/c object
  }

  @JvmField
    val CREATOR = object : Parcelable.Creator<NotStartedPairingState> {
        override fun createFromParcel(parcel: Parcel): NotStartedPairingState {
            // Keeps the read count equal to the single write in writeToParcel; the one instance is
            // returned.
            parcel.readInt()
            return NotStartedPairingState
        }

        override fun newArray(size: Int): Array<NotStartedPairingState?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Singleton state asking the user to press the button on the left device; no fields, so it parcels
 * as one placeholder int.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object UserPressButtonOnLeftDevicePairingState : PairingState() {

  override fun getStateName(): String = "UserPressButtonOnLeftDevicePairingState"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1) // no args to write, b/c object
  }

  @JvmField
    val CREATOR = object : Parcelable.Creator<UserPressButtonOnLeftDevicePairingState> {
        override fun createFromParcel(parcel: Parcel): UserPressButtonOnLeftDevicePairingState {
            // Read only to stay aligned with writeToParcel; returning the shared object keeps
            // identity comparisons valid after unparceling.
            parcel.readInt()
            return UserPressButtonOnLeftDevicePairingState
        }

        override fun newArray(size: Int): Array<UserPressButtonOnLeftDevicePairingState?> {
            return arrayOfNulls(size)
        }

    }
}

/*
 * Right-side counterpart asking for a button press on the right device; a field-less singleton
 * parceled as one placeholder int.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object UserPressButtonOnRightDevicePairingState : PairingState() {

  override fun getStateName(): String = "UserPressButtonOnRightDevicePairingState"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1) // no args to write, b/c object
  }

  @JvmField
    val CREATOR = object :
        Parcelable.Creator<UserPressButtonOnRightDevicePairingState> {
        override fun createFromParcel(parcel: Parcel): UserPressButtonOnRightDevicePairingState {
            parcel.readInt()
            return UserPressButtonOnRightDevicePairingState
        }

        override fun newArray(size: Int): Array<UserPressButtonOnRightDevicePairingState?> {
            return arrayOfNulls(size)
        }
    }
}

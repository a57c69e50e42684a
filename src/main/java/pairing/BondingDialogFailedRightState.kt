/*
 * Right-side counterpart of the failed bonding-dialog state: a singleton with no fields whose
 * parcel form is a single placeholder int.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object BondingDialogFailedRightState : PairingState() {

  override fun getStateName(): String = "BondingDialogFailedRightState"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1) // no args to write, b/c object
  }

  @JvmField
    val CREATOR = object : Parcelable.Creator<BondingDialogFailedRightState> {
        override fun createFromParcel(parcel: Parcel): BondingDialogFailedRightState {
            // Discarding the int keeps reads in step with writeToParcel; whatever value is read,
            // the one shared instance is returned.
            parcel.readInt()
            return BondingDialogFailedRightState
        }

        override fun newArray(size: Int): Array<BondingDialogFailedRightState?> {
            return arrayOfNulls(size)
        }
    }

}

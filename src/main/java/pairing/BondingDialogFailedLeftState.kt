/*
 * Data-free singleton pairing state for the left side's failed bonding dialog; parceling
 * round-trips one placeholder int and always restores this same instance.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object BondingDialogFailedLeftState : PairingState() {

  override fun getStateName(): String = "BondingDialogFailedLeftState"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1) // no args to write, b/c object
  }

  @JvmField
    val CREATOR = object : Parcelable.Creator<BondingDialogFailedLeftState> {
        override fun createFromParcel(parcel: Parcel): BondingDialogFailedLeftState {
            // Reads back and discards the placeholder int so the parcel stays aligned with
            // writeToParcel; the value itself is never checked.
            parcel.readInt()
            return BondingDialogFailedLeftState
        }

        override fun newArray(size: Int): Array<BondingDialogFailedLeftState?> {
            return arrayOfNulls(size)
        }
    }

}

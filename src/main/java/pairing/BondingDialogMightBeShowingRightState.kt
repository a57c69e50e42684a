/*
 * Right-side singleton for the state where a bonding dialog may be showing; parceling stores one
 * placeholder int and restores the same object.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object BondingDialogMightBeShowingRightState : PairingState() {

  override fun getStateName(): String = "BondingDialogMightBeShowingRightState"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1) // no args to write, b/c object
  }

  @JvmField
    val CREATOR = object :
        Parcelable.Creator<BondingDialogMightBeShowingRightState> {
        override fun createFromParcel(parcel: Parcel): BondingDialogMightBeShowingRightState {
            // The value is discarded; this read only advances past what writeToParcel wrote.
            parcel.readInt()
            return BondingDialogMightBeShowingRightState
        }

        override fun newArray(size: Int): Array<BondingDialogMightBeShowingRightState?> {
            return arrayOfNulls(size)
        }
    }
}

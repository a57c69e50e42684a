/*
 * Singleton state for the left side while a bonding dialog may be on screen; it holds nothing, so
 * its parcel form is one placeholder int.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object BondingDialogMightBeShowingLeftState : PairingState() {

  override fun getStateName(): String = "BondingDialogMightBeShowingLeftState"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1) // no args to write, b/c object
  }

  @JvmField
    val CREATOR = object :
        Parcelable.Creator<BondingDialogMightBeShowingLeftState> {
        override fun createFromParcel(parcel: Parcel): BondingDialogMightBeShowingLeftState {
            // This read must match the single writeInt in writeToParcel.
            parcel.readInt()
            return BondingDialogMightBeShowingLeftState
        }

        override fun newArray(size: Int): Array<BondingDialogMightBeShowingLeftState?> {
            return arrayOfNulls(size)
        }
    }

}

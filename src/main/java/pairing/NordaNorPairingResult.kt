/*
 * Parcelable wrapper around one PairingState of any concrete subtype.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

data class NordaNorPairingResult(
  val pairingState: PairingState
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    // writeParcelable records the concrete class name before the contents, which lets the reader
    // pick that subtype's CREATOR.
    out.writeParcelable(pairingState, flags)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<NordaNorPairingResult> {
        override fun createFromParcel(parcel: Parcel): NordaNorPairingResult =
            NordaNorPairingResult(
                pairingState = parcel.readParcelable(NordaNorPairingResult::class.java.classLoader)!!
            )

        override fun newArray(size: Int): Array<NordaNorPairingResult?> {
            return arrayOfNulls(size)
        }
    }
  }
}

/*
 * Right-side device-found state holding one modelStyleColor string; that string is all it parcels
 * and all its data-class equality compares.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

data class DeviceFoundRightPairingState(
  val modelStyleColor: String
) : PairingState() {

  override fun getStateName(): String = "DeviceFoundRightPairingState - modelStyleColor: $modelStyleColor"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    // createFromParcel reads this one string back, so the two must change together.
    out.writeString(modelStyleColor)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<DeviceFoundRightPairingState> {
        override fun createFromParcel(parcel: Parcel): DeviceFoundRightPairingState =
            DeviceFoundRightPairingState(
                modelStyleColor = parcel.readString()!!
            )

        override fun newArray(size: Int): Array<DeviceFoundRightPairingState?> {
            return arrayOfNulls(size)
        }
    }
  }

}

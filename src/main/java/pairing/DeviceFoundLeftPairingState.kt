/*
 * Left-side device-found state carrying one modelStyleColor string, which is the whole of its
 * parcel form and, as a data class, of its equality.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

data class DeviceFoundLeftPairingState(
  val modelStyleColor: String
) : PairingState() {

  /**
   * For modelStyleColor "X" this yields "DeviceFoundLeftPairingState - modelStyleColor: X".
   */
  override fun getStateName(): String = "DeviceFoundLeftPairingState - modelStyleColor: $modelStyleColor"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(modelStyleColor)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<DeviceFoundLeftPairingState> {
        override fun createFromParcel(parcel: Parcel): DeviceFoundLeftPairingState =
            DeviceFoundLeftPairingState(
                modelStyleColor = parcel.readString()!!
            )

        override fun newArray(size: Int): Array<DeviceFoundLeftPairingState?> {
            return arrayOfNulls(size)
        }
    }
  }
}

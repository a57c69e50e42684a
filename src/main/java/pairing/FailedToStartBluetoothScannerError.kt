/*
 * Pairing error for a BLE scanner that failed to start, keeping the identifier and the numeric
 * error code; it parcels both, identifier first.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable
import app.syvabex.AdaptIdentifier

data class FailedToStartBluetoothScannerError(
  override val adaptIdentifier: AdaptIdentifier,
  val code: Int
) : PairingException(adaptIdentifier) {

  /**
   * Computed once at construction with code embedded in the text; it does not change afterwards.
   */
  override val message: String = "Failed to start BLE Scanner with error code: $code. The Android OS"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    // Order matters: createFromParcel reads the AdaptIdentifier through its CREATOR first, then
    // the int.
    adaptIdentifier.writeToParcel(out, flags)
    out.writeInt(code)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<FailedToStartBluetoothScannerError> {
        override fun createFromParcel(parcel: Parcel): FailedToStartBluetoothScannerError =
            FailedToStartBluetoothScannerError(
                adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel),
                code = parcel.readInt()
            )

        override fun newArray(size: Int): Array<FailedToStartBluetoothScannerError?> {
            return arrayOfNulls(size)
        }
    }
  }
}

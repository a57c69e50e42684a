/*
 * Catch-all pairing error keeping the identifier, a message and the underlying Throwable; all
 * three are parceled in that order, the Throwable through Java serialization.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable
import app.syvabex.AdaptIdentifier

/**
 * Pairing failed for a nonspecific reason.
 */
data class GeneralPairingError(
  override val adaptIdentifier: AdaptIdentifier,
  override val message: String,
  val error: Throwable
) : PairingException(adaptIdentifier) {

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    adaptIdentifier.writeToParcel(out, flags)
    out.writeString(message)
    // Requires the Throwable and everything it references to be serializable for the write to
    // succeed.
    out.writeSerializable(error)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<GeneralPairingError> {
        override fun createFromParcel(parcel: Parcel): GeneralPairingError =
            GeneralPairingError(
                adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel),
                message = parcel.readString()!!,
                error = parcel.readSerializable() as Throwable
            )

        override fun newArray(size: Int): Array<GeneralPairingError?> {
            return arrayOfNulls(size)
        }
    }
  }

}

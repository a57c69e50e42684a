/*
 * Represents a failed reset as a RequestError that carries the request id, its AdaptIdentifier and
 * the thrown Throwable, and flattens it to and from a Parcel in a fixed field order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class ResetError(
        override val id: String,
        override val adaptIdentifier: AdaptIdentifier,
        override val error: Throwable,
) : RequestError(id, adaptIdentifier, error) {

  override val typeName: String
    get() {
      return "ResetError"
    }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    adaptIdentifier.writeToParcel(out, flags)
    // The Throwable goes through Java serialization, so everything it references must itself be
    // serializable or the write throws.
    out.writeSerializable(error)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR =
            object : Parcelable.Creator<ResetError> {
              override fun createFromParcel(parcel: Parcel): ResetError {
                // Reads the id, the identifier and then the error, in the same order writeToParcel
                // wrote them.
                return ResetError(
                        parcel.readString()!!,
                        AdaptIdentifier.CREATOR.createFromParcel(parcel),
                        parcel.readSerializable() as Throwable
                )
              }

              override fun newArray(size: Int): Array<ResetError?> {
                return arrayOfNulls(size)
              }
            }
  }
}

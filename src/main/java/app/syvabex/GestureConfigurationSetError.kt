/*
 * Request error that wraps a throwable together with the request id and the identifier of its
 * source. Parceling writes three fields in a fixed order, and the creator reads them back in that
 * same order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class GestureConfigurationSetError(
    val throwable: Throwable,
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier
): RequestError(id, adaptIdentifier, throwable) {
    override val typeName: String
        get() = "GestureConfigurationSetError"

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write order is throwable, id, identifier; createFromParcel must read them in this order.
        out.writeSerializable(throwable)
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<GestureConfigurationSetError> {
        override fun createFromParcel(parcel: Parcel): GestureConfigurationSetError {

            // A null id string fails at the non-null assertion, and a null throwable fails the
            // cast to Throwable.
            return GestureConfigurationSetError(parcel.readSerializable() as Throwable, parcel.readString()!!, AdaptIdentifier.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<GestureConfigurationSetError?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * A Parcelable error tied to an AdaptIdentifier that carries a message string, overriding the
 * message property of its parent.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class NordaNorInvalidParameter(
        override val adaptIdentifier: AdaptIdentifier,
        override val message: String
) : AdaptIdentifiedError(adaptIdentifier) {

    override fun describeContents(): Int = 0

    /**
     * The identifier is written before the string here, the reverse of the result types, and
     * createFromParcel mirrors that order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        adaptIdentifier.writeToParcel(out, flags)
        out.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<NordaNorInvalidParameter> {
        override fun createFromParcel(parcel: Parcel): NordaNorInvalidParameter {
            // readString()!! throws if the message was not present in the parcel.
            return NordaNorInvalidParameter(
                    AdaptIdentifier.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NordaNorInvalidParameter?> {
            return arrayOfNulls(size)
        }
    }
}

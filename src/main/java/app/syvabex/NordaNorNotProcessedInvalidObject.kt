/*
 * Represents an error bound to an AdaptIdentifier that carries a text message and can be passed
 * through a Parcel. Unlike the request errors, it has no request id and no Throwable. The parcel
 * holds just the identifier followed by the message string. The nested creator reads those two
 * values back in that order. equals and hashCode treat two instances as the same when both the
 * identifier and the message match.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

class NordaNorNotProcessedInvalidObject(
        override val adaptIdentifier: AdaptIdentifier,
        override val message: String
) : AdaptIdentifiedError(adaptIdentifier) {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        adaptIdentifier.writeToParcel(dest, flags)
        dest.writeString(message)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NordaNorNotProcessedInvalidObject) return false

        if (adaptIdentifier != other.adaptIdentifier) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = adaptIdentifier.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "NordaNorNotProcessedInvalidObject(adaptIdentifier=$adaptIdentifier, message=$message)"
    }

    class NordaNorNotProcessedInvalidObjectCreator : Parcelable.Creator<NordaNorNotProcessedInvalidObject> {
        override fun createFromParcel(parcel: Parcel): NordaNorNotProcessedInvalidObject {
            return NordaNorNotProcessedInvalidObject(
                    AdaptIdentifier.CREATOR.createFromParcel(parcel),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NordaNorNotProcessedInvalidObject?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NordaNorNotProcessedInvalidObject> = NordaNorNotProcessedInvalidObjectCreator()
    }
}

/*
 * Describes a failed authentication and key exchange as a RequestError that can cross process
 * boundaries in an Android Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: id, then AdaptIdentifier, then the Throwable as a Serializable.
 * CREATOR hands Android's unparceling to that constructor.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class AuthKeyExchangeReadyError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable,
) : RequestError(id, adaptIdentifier, error), Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        AdaptIdentifier.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as Throwable,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        adaptIdentifier.writeToParcel(parcel, flags)
        parcel.writeSerializable(error)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val typeName: String get() {
        return "AuthKeyExchangeReadyError"
    }

    companion object CREATOR : Parcelable.Creator<AuthKeyExchangeReadyError> {
        override fun createFromParcel(parcel: Parcel): AuthKeyExchangeReadyError {
            return AuthKeyExchangeReadyError(parcel)
        }

        override fun newArray(size: Int): Array<AuthKeyExchangeReadyError?> {
            return arrayOfNulls(size)
        }
    }
}

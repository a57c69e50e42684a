/*
 * Reports a failed lace preset read as a parcelable RequestError. Fields are written as id,
 * AdaptIdentifier, then the Throwable as a Serializable, and the Parcel constructor reads them
 * back in the same order. There is no details override, so describe falls back to RequestError's
 * fallback message.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class LaceGetPresetError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable,
) : RequestError(
    id,
    adaptIdentifier,
    error
), Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        AdaptIdentifier.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as Throwable,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        adaptIdentifier.writeToParcel(parcel, flags)
        // Java serialization of the Throwable also carries its cause chain and stack trace into
        // the parcel.
        parcel.writeSerializable(error)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val typeName: String get() {
        return "LaceGetPresetError"
    }

    companion object CREATOR : Parcelable.Creator<LaceGetPresetError> {
        override fun createFromParcel(parcel: Parcel): LaceGetPresetError {
            return LaceGetPresetError(parcel)
        }

        override fun newArray(size: Int): Array<LaceGetPresetError?> {
            return arrayOfNulls(size)
        }
    }
}

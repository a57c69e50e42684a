/*
 * Parcelable error for a lace preset request, holding the request id, the AdaptIdentifier and the
 * cause; data-class equality covers all three. The parcel layout is id, identifier, then the
 * Serializable cause.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class LaceSetPresetError(
    override val id: String,
    override val adaptIdentifier : AdaptIdentifier,
    override val error: Throwable
) : RequestError(id,adaptIdentifier,error) {

    override val typeName: String
        get() = "LaceSetPresetError"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        out.writeSerializable(error)
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<LaceSetPresetError> = LaceSetPresetErrorCreator()
    }

    class LaceSetPresetErrorCreator : Parcelable.Creator<LaceSetPresetError> {
        override fun createFromParcel(parcel: Parcel): LaceSetPresetError {
            // Reads back in write order; the cast fails if the parcel yields null or a
            // non-Throwable at the last position.
            return LaceSetPresetError(parcel.readString()!!,AdaptIdentifier.CREATOR.createFromParcel(parcel),parcel.readSerializable() as Throwable)
        }

        override fun newArray(size: Int): Array<LaceSetPresetError?> {
            return arrayOfNulls(size)
        }
    }
}

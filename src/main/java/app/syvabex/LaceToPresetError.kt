/*
 * Parcelable failure that holds a request id, a device identifier and the cause, written in that
 * order with the Throwable going through Java serialization.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class LaceToPresetError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) :
    RequestError(id, adaptIdentifier, error), Parcelable {
    override val typeName = "LaceToPresetError"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        // Every class in the Throwable, including any cause it holds, must be serializable, or
        // this write throws.
        out.writeSerializable(error)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LaceToPresetError> = LaceToPresetErrorCreator()
    }

    class LaceToPresetErrorCreator : Parcelable.Creator<LaceToPresetError> {
        override fun createFromParcel(input: Parcel): LaceToPresetError {
            // If the serialized object is null or not a Throwable, the cast throws rather than
            // producing a partial error.
            return LaceToPresetError(
                input.readString()!!, AdaptIdentifier.CREATOR.createFromParcel(input),
                input.readSerializable() as Throwable
            )
        }

        override fun newArray(size: Int): Array<LaceToPresetError?> {
            return arrayOfNulls(size)
        }
    }
}

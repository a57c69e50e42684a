/*
 * Represents a failed request as a RequestError holding an id, an AdaptIdentifier and the
 * Throwable. Its details come from getFallbackMessage. The fields are parcelled in this order: id,
 * identifier, serialized error.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

public data class LaceLoosenErrorResult(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) : RequestError(id, adaptIdentifier, error) {
    override val details: String? get() = getFallbackMessage()

    override val typeName: String get() = "LaceLoosenError"

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The text begins with the typeName rather than the class name, so it matches what typeName
     * reports.
     */
    override fun toString(): String =
        "LaceLoosenError(id=$id, adaptIdentifier=$adaptIdentifier, error=$error)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        // The Throwable is written with Java serialization, so every cause or field it holds must
        // itself be serializable. createFromParcel reads it back and casts it to Throwable.
        out.writeSerializable(error)
    }

    companion object CREATOR : Parcelable.Creator<LaceLoosenErrorResult> {
        override fun createFromParcel(parcel: Parcel): LaceLoosenErrorResult {
            return LaceLoosenErrorResult(
                id = parcel.readString()!!,
                adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel),
                error = parcel.readSerializable() as Throwable
            )
        }

        override fun newArray(size: Int): Array<LaceLoosenErrorResult?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * A Parcelable RequestError pairing an id and AdaptIdentifier with the Throwable that caused it;
 * its details come from getFallbackMessage rather than from a message built here.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class LaceTightenError constructor(
        override val id: String,
        override val adaptIdentifier: AdaptIdentifier,
        override val error: Throwable
) : RequestError(id, adaptIdentifier, error) {

    override val details: String get() = getFallbackMessage()

    override val typeName: String get() = "LaceTightenError"

    override fun toString(): String = "LaceTightenError(id=$id, adaptIdentifier=$adaptIdentifier, error=$error)"

    override fun describeContents(): Int = 0

    /**
     * The Throwable is stored with writeSerializable, so any non-serializable object it references
     * makes parceling fail.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        out.writeSerializable(error)
    }

    companion object CREATOR : Parcelable.Creator<LaceTightenError> {
        /**
         * Reads fields in the order writeToParcel wrote them: id, identifier, then the serialized
         * Throwable.
         */
        override fun createFromParcel(parcel: Parcel): LaceTightenError {
            return LaceTightenError(
                    parcel.readString()!!,
                    AdaptIdentifier.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Throwable)
        }

        override fun newArray(size: Int): Array<LaceTightenError?> {
            return arrayOfNulls(size)
        }
    }
}

package app.syvabex

import android.os.Parcel
import android.os.Parcelable

/**
 *  An error that indicates that there was a problem with the shoe.
 *
 *  @property id that identifies the result.
 *  @property adaptIdentifier stores the shoe that processed the request.
 *  @property error the error.
 */
data class LEDBlinkError(
        override val id: String,
        override val adaptIdentifier: AdaptIdentifier,
        override val error: Throwable
) : RequestError(id, adaptIdentifier, error) {

    override val typeName: String get() {
        return "LEDBlinkError"
    }

    /**
     * The layout is id, identifier, then the error via Java serialization. CREATOR reads in this
     * same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        out.writeSerializable(error)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LEDBlinkError> {
        /**
         * readSerializable returns null only if null was written, and the cast would then throw.
         * writeToParcel never writes null because error is non-null.
         */
        override fun createFromParcel(source: Parcel): LEDBlinkError =
                LEDBlinkError(
                        id = source.readString()!!,
                        adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(source),
                        error = source.readSerializable() as Throwable
                )

        override fun newArray(size: Int): Array<LEDBlinkError?> = arrayOfNulls(size)
    }
}

package app.syvabex

import android.os.Parcel
import android.os.Parcelable

/**
 *  An error that indicates that there was a problem with the shoe.
 *
 *  @property customMessage the specific reason or problem.
 *  @property throwable the error.
 *  @property id that identifies the result.
 *  @property adaptIdentifier stores the shoe that processed the request.
 */
data class AutoAdaptStartError(val customMessage: String,
                               val throwable: Throwable,
                               override val id: String,
                               override val adaptIdentifier: AdaptIdentifier) : RequestError(id, adaptIdentifier, throwable) {
    /**
     * Details come from customMessage, not from the throwable's own message.
     */
    override val details: String? get() {
        return customMessage
    }

    companion object CREATOR : Parcelable.Creator<AutoAdaptStartError> {
        /**
         * Mirrors writeToParcel: message, throwable, id, then the identifier. The cast fails if
         * the serialized slot held null.
         */
        override fun createFromParcel(source: Parcel): AutoAdaptStartError =
                AutoAdaptStartError(
                        customMessage = source.readString()!!,
                        throwable = source.readSerializable() as Throwable,
                        id = source.readString()!!,
                        adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(source)
                )

        override fun newArray(size: Int): Array<AutoAdaptStartError?> = arrayOfNulls(size)
    }

    override val typeName: String get() {
        return "AutoAdaptStartError"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(customMessage)
        // Sent through Java serialization, so everything the throwable references must be
        // serializable or writing throws.
        out.writeSerializable(throwable)
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
    }

    override fun describeContents(): Int = 0

}

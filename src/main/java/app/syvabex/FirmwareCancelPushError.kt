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
data class FirmwareCancelPushError(override val id: String,
                                   override val adaptIdentifier: AdaptIdentifier,
                                   override val error: Throwable) : RequestError(id, adaptIdentifier, error) {
    override val typeName: String get() {
        return "FirmwareCancelPushError"
    }

    companion object CREATOR : Parcelable.Creator<FirmwareCancelPushError> {
        /**
         * The order here is id, identifier, then error, which differs from AutoAdaptStartError.
         * Each reader must match its own class's writer.
         */
        override fun createFromParcel(source: Parcel): FirmwareCancelPushError =
                FirmwareCancelPushError(
                        id = source.readString()!!,
                        adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(source),
                        error = source.readSerializable() as Throwable
                )

        override fun newArray(size: Int): Array<FirmwareCancelPushError?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        // Written last so the identifier's bytes come first. Java serialization means any
        // non-serializable content in the error makes this throw.
        out.writeSerializable(error)
    }

    override fun describeContents(): Int = 0
}

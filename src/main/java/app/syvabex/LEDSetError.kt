/*
 * Parcelable failure for an LED set that carries a request id, a device identifier and the causing
 * Throwable. The parcel holds them in that order, with the Throwable written as a serialized
 * object.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class LEDSetError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) :
    RequestError(id, adaptIdentifier, error), Parcelable {
    override val typeName = "LEDSetError"

    /**
     * Zero declares that the flattened content holds no file descriptors.
     */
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
        val CREATOR: Parcelable.Creator<LEDSetError> = LEDSetErrorCreator()
    }

    class LEDSetErrorCreator : Parcelable.Creator<LEDSetError> {
        /**
         * Rebuilds the error in write order; readString()!! fails on a null id, and the cast fails
         * on a null error.
         */
        override fun createFromParcel(input: Parcel): LEDSetError {
            return LEDSetError(
                input.readString()!!, AdaptIdentifier.CREATOR.createFromParcel(input),
                input.readSerializable() as Throwable
            )
        }

        override fun newArray(size: Int): Array<LEDSetError?> {
            return arrayOfNulls(size)
        }
    }
}

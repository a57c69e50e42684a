/*
 * Parcelable failure for a sessions fetch that adds a readable details line. Parceling writes the
 * id, the identifier and the serialized error, and the creator reads them back in that order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class SessionsGetError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) : RequestError(id, adaptIdentifier, error), Parcelable {
    override val typeName = "SessionsGetError"
    /**
     * Built from error.message on each access: a message of "timeout" gives "Get Sessions Error:
     * timeout", and a null message gives "Get Sessions Error: null".
     */
    override val details: String get() = "Get Sessions Error: ${error.message}"

    /**
     * Zero means the content holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        out.writeSerializable(error)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionsGetError> = SessionsGetErrorCreator()
    }

    class SessionsGetErrorCreator : Parcelable.Creator<SessionsGetError> {
        override fun createFromParcel(input: Parcel) =
            SessionsGetError(
                input.readString()!!, AdaptIdentifier.CREATOR.createFromParcel(input),
                input.readSerializable() as Throwable
            )

        override fun newArray(size: Int) = arrayOfNulls<SessionsGetError?>(size)
    }
}

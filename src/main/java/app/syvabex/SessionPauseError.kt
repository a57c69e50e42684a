/*
 * Error raised when pausing a session fails. It carries the request id, the session id, the
 * identifier of its source and the cause, and its details text joins the session id with the
 * cause's message. Parceling writes the four fields in a fixed order, and the creator reads them
 * back in that same order.
 */
package app.syvabex

import nordanor.session.NordaNorSessionId
import android.os.Parcel
import android.os.Parcelable

data class SessionPauseError(
    override val id: String,
    val sessionId: NordaNorSessionId,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
): RequestError(id, adaptIdentifier, error) {

    /**
     * Example: session id 3 with message "timeout" gives "…sessionId: 3, timeout". A null
     * message prints "null".
     */
    override val details: String
        get() = "Pause Session Error with sessionId: ${sessionId.id}, ${error.message}"

    override val typeName: String
        get() = "SessionPauseError"

    /**
     * Order is id, session id, identifier, error; the creator below depends on exactly this
     * sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        sessionId.writeToParcel(out, flags)
        adaptIdentifier.writeToParcel(out, flags)
        // The cause goes in through Java serialization, so it comes back as a separate copy, not
        // the original object.
        out.writeSerializable(error)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<SessionPauseError> {
        override fun createFromParcel(parcel: Parcel): SessionPauseError {
            // Reads the four fields in write order; a null id fails the assertion and a null error
            // fails the cast.
            return SessionPauseError(parcel.readString()!!, NordaNorSessionId.CREATOR.createFromParcel(parcel), AdaptIdentifier.CREATOR.createFromParcel(parcel), parcel.readSerializable() as Throwable)

        }

        override fun newArray(size: Int): Array<SessionPauseError?> {

            return arrayOfNulls(size)
        }
    }
}

/*
 * Represents a failed session resume as a RequestError that carries the session id alongside the
 * request id, the identifier and the Throwable. The fields are parcelled in this order: id,
 * session id, identifier, serialized error.
 */
package app.syvabex

import nordanor.session.NordaNorSessionId
import android.os.Parcel
import android.os.Parcelable

public data class SessionResumeErrorResult(
    override val id: String,
    val sessionId: NordaNorSessionId,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) : RequestError(id, adaptIdentifier, error) {
    /**
     * Joins the session id's id with the error message. With id "s1" and message "timeout" it
     * reads "Resume Session Error with sessionId: s1, timeout". A null message appears as the text
     * null.
     */
    override val details: String? get() =
        "Resume Session Error with sessionId: ${sessionId.id}, ${error.message}"

    override val typeName: String get() = "SessionResumeError"

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String =
        "SessionResumeError(id=$id, sessionId=$sessionId, adaptIdentifier=$adaptIdentifier, error=$error)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        sessionId.writeToParcel(out, flags)
        adaptIdentifier.writeToParcel(out, flags)
        // The Throwable is written with Java serialization, so everything it holds must be
        // serializable. The reader casts the result back to Throwable.
        out.writeSerializable(error)
    }

    companion object CREATOR : Parcelable.Creator<SessionResumeErrorResult> {
        override fun createFromParcel(parcel: Parcel): SessionResumeErrorResult {
            return SessionResumeErrorResult(
                id = parcel.readString()!!,
                sessionId = NordaNorSessionId.CREATOR.createFromParcel(parcel),
                adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel),
                error = parcel.readSerializable() as Throwable
            )
        }

        override fun newArray(size: Int): Array<SessionResumeErrorResult?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Records a failure tied to a specific NordaNorSessionId as well as a request id and
 * AdaptIdentifier, and carries it through a Parcel. details builds a one-line human message from
 * the session's id and the error's message, while typeName gives a fixed label. The parcel holds
 * the id, the session id, the identifier and the serialized error in constructor order. The
 * creator reads them back in that same order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import nordanor.session.NordaNorSessionId

class SessionDownloadStopError(
        override val id: String,
        val sessionId: NordaNorSessionId,
        override val adaptIdentifier: AdaptIdentifier,
        override val error: Throwable
) : RequestError(id, adaptIdentifier, error) {
    override val details: String
        get() = "Download Error with sessionId: ${sessionId.id}, ${error.message}"

    override val typeName: String
        get() = "SessionDownloadStopError"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // The session id is written between the request id and the identifier, unlike the other
        // RequestError types here, and the creator below reads it at the same position.
        sessionId.writeToParcel(dest, flags)
        adaptIdentifier.writeToParcel(dest, flags)
        dest.writeSerializable(error)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionDownloadStopError) return false

        if (id != other.id) return false
        if (sessionId != other.sessionId) return false
        if (adaptIdentifier != other.adaptIdentifier) return false
        if (error != other.error) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + adaptIdentifier.hashCode()
        result = 31 * result + error.hashCode()
        return result
    }

    override fun toString(): String {
        return "SessionDownloadStopError(id=$id, sessionId=$sessionId, adaptIdentifier=$adaptIdentifier, error=$error)"
    }

    class SessionDownloadStopErrorCreator : Parcelable.Creator<SessionDownloadStopError> {
        override fun createFromParcel(parcel: Parcel): SessionDownloadStopError {
            return SessionDownloadStopError(
                    parcel.readString(),
                    NordaNorSessionId.CREATOR.createFromParcel(parcel),
                    AdaptIdentifier.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Throwable
            )
        }

        override fun newArray(size: Int): Array<SessionDownloadStopError?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionDownloadStopError> = SessionDownloadStopErrorCreator()
    }
}

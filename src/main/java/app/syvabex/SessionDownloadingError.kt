/*
 * Error record for a failed session download, adding the session id to the request id,
 * AdaptIdentifier and cause. details builds a readable line from the session id and the cause's
 * message. writeToParcel stores the id, session id, identifier and cause in that order, and the
 * nested creator reads them back in the same order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import nordanor.session.NordaNorSessionId

class SessionDownloadingError(
    override val id: String,
    val sessionId: NordaNorSessionId,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) : RequestError(id, adaptIdentifier, error) {

    override val details: String
        get() = "Download Error with sessionId: ${sessionId.id}, ${error.message}"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionDownloadingError> = SessionDownloadingErrorCreator()
    }

    override val typeName: String get() {
        return "SessionDownloadingError"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SessionDownloadingError

        if (id != other.id) return false
        if (sessionId != other.sessionId) return false
        if (adaptIdentifier != other.adaptIdentifier) return false
        // Throwable equality is by identity, so an instance rebuilt from a parcel holds a new
        // error object and does not equal the original.
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + adaptIdentifier.hashCode()
        result = 31 * result + error.hashCode()
        // Four fields are folded with 31. For hashes 1, 2, 3 and 4 this gives ((31 * 1 + 2) * 31 +
        // 3) * 31 + 4 = 31810.
        return result
    }

    override fun toString(): String {
        return "SessionDownloadingError(id=$id, sessionId=$sessionId, adaptIdentifier=$adaptIdentifier, error=$error)"
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        sessionId.writeToParcel(dest, flags)
        adaptIdentifier.writeToParcel(dest, flags)
        // The cause is written last through Java serialization, so the session id and identifier
        // must be read before it.
        dest.writeSerializable(error)
    }

    class SessionDownloadingErrorCreator : Parcelable.Creator<SessionDownloadingError> {
        override fun createFromParcel(parcel: Parcel): SessionDownloadingError {
            // The non-null cast fails if the parcel holds null at this position.
            val idParcel = parcel.readString() as String
            val sessionIdParcel = NordaNorSessionId.CREATOR.createFromParcel(parcel)
            val adaptIdentifierParcel = AdaptIdentifier.CREATOR.createFromParcel(parcel)
            val errorSerializable = parcel.readSerializable() as Throwable

            return SessionDownloadingError(
                id = idParcel,
                sessionId = sessionIdParcel,
                adaptIdentifier = adaptIdentifierParcel,
                error = errorSerializable
            )
        }

        override fun newArray(size: Int): Array<SessionDownloadingError?> {
            return arrayOfNulls(size)
        }
    }
}

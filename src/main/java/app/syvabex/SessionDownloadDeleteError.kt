/*
 * A Parcelable RequestError that also records the NordaNorSessionId it concerns. Its details join
 * the session id with the cause's message, so id 42 and message "timeout" give "Download Error
 * with sessionId: 42, timeout"; a null message prints as null.
 */
package app.syvabex

import nordanor.session.NordaNorSessionId
import android.os.Parcel
import android.os.Parcelable

data class SessionDownloadDeleteError constructor(
        override val id: String,
        val sessionId: NordaNorSessionId,
        override val adaptIdentifier: AdaptIdentifier,
        override val error: Throwable
) : RequestError(id, adaptIdentifier, error) {

    override val details: String get() = "Download Error with sessionId: ${sessionId.id}, ${error.message}"

    override val typeName: String get() = "SessionDownloadDeleteError"
    override fun describeContents(): Int = 0

    /**
     * Order is id, session id, identifier, then the serialized Throwable; createFromParcel must
     * read the same sequence or fields will be misread.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        sessionId.writeToParcel(out, flags)
        adaptIdentifier.writeToParcel(out, flags)
        out.writeSerializable(error)
    }

    companion object CREATOR : Parcelable.Creator<SessionDownloadDeleteError> {
        override fun createFromParcel(parcel: Parcel): SessionDownloadDeleteError {
            return SessionDownloadDeleteError(
                    parcel.readString()!!,
                    NordaNorSessionId.CREATOR.createFromParcel(parcel),
                    AdaptIdentifier.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Throwable)
        }

        override fun newArray(size: Int): Array<SessionDownloadDeleteError?> {
            return arrayOfNulls(size)
        }
    }
}

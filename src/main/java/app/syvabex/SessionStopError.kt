/*
 * A Parcelable RequestError that records the NordaNorSessionId a failed request concerned,
 * alongside the id, AdaptIdentifier and cause.
 */
package app.syvabex

import nordanor.session.NordaNorSessionId
import android.os.Parcel
import android.os.Parcelable

data class SessionStopError(
        override val id: String,
        val sessionId: NordaNorSessionId,
        override val adaptIdentifier: AdaptIdentifier,
        override val error: Throwable
) : RequestError(id, adaptIdentifier, error) {

    /**
     * Sessionid 7 with message "busy" gives "Stop Session Error with sessionId: 7, busy"; a null
     * message prints as null.
     */
    override val details: String get() = "Stop Session Error with sessionId: ${sessionId.id}, ${error.message}"

    override val typeName: String get() = "SessionStopError"
    override fun describeContents(): Int = 0

    /**
     * Same field order that createFromParcel reads: id, session id, identifier, serialized
     * Throwable.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        sessionId.writeToParcel(out, flags)
        adaptIdentifier.writeToParcel(out, flags)
        out.writeSerializable(error)
    }

    companion object CREATOR : Parcelable.Creator<SessionStopError> {
        override fun createFromParcel(parcel: Parcel): SessionStopError {
            return SessionStopError(
                    parcel.readString()!!,
                    NordaNorSessionId.CREATOR.createFromParcel(parcel),
                    AdaptIdentifier.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Throwable)
        }

        override fun newArray(size: Int): Array<SessionStopError?> {
            return arrayOfNulls(size)
        }
    }
}

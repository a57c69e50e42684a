package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import nordanor.session.NordaNorSession
import nordanor.session.NordaNorSessionId

/**
 *  Result class that indicates that the session download process has completed for the session with the provided [nordaNorSessionId].
 *  It also provides the downloaded [session], if there is one.
 *
 *  @property id that identifies the result.
 *  @property adaptIdentifier represent the identifier that invoked the request call.
 *  @property nordaNorSessionId the id of the downloaded session.
 *  @property session represents the session object
 */
data class SessionDownloadCompleteResult(
        val id: String,

        override val adaptIdentifier: AdaptIdentifier,

        val nordaNorSessionId: NordaNorSessionId,

        val session: NordaNorSession?

) : NordaNorResult(id, adaptIdentifier) {
    override val resultName: String get() = "SessionDownloadCompleteResult"

    companion object CREATOR : Parcelable.Creator<SessionDownloadCompleteResult> {
        /**
         * Order is id, identifier, session id, presence flag, then the session. Only a flag of 0
         * means absent; any other value reads a session.
         */
        override fun createFromParcel(source: Parcel): SessionDownloadCompleteResult =
                SessionDownloadCompleteResult(
                        id = source.readString()!!,
                        adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(source),
                        nordaNorSessionId = NordaNorSessionId.CREATOR.createFromParcel(source),
                        session = if (source.readInt() == 0) null else NordaNorSession.CREATOR.createFromParcel(source)
                )

        override fun newArray(size: Int): Array<SessionDownloadCompleteResult?> = arrayOfNulls(size)

    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        nordaNorSessionId.writeToParcel(out, flags)
        // The nullable session is preceded by an int flag: 0 for null, or 1 followed by the
        // session's own fields. Example: with no session, the parcel ends right after the single
        // 0.
        if (session == null) out.writeInt(0)
        else {
            out.writeInt(1)
            session.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int = 0
}

/*
 * Result for a stopped session download that pairs an id and an AdaptIdentifier with the
 * NordaNorSessionId involved. All three are parceled inline in the order id, identifier, session
 * id, each nested object through its own writeToParcel. The creator reads them back in the same
 * order using each type's CREATOR, so the two sides must stay aligned.
 */
package app.syvabex

import nordanor.session.NordaNorSessionId
import android.os.Parcel
import android.os.Parcelable

data class SessionDownloadStopResult(private val id: String, override val adaptIdentifier: AdaptIdentifier,private val nordaNorSessionId: NordaNorSessionId) : NordaNorResult(id, adaptIdentifier) {
    override val resultName: String get() = "SessionDownloadStopResult"
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionDownloadStopResult> = SessionDownloadStopResultCreator()
    }
    class SessionDownloadStopResultCreator: Parcelable.Creator<SessionDownloadStopResult> {
        override fun createFromParcel(parcel: Parcel): SessionDownloadStopResult {
            val id = parcel.readString()!!
            val adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel)
            // The session id is read with its own creator because it was written inline, after the
            // identifier's fields.
            val nordaNorSessionId = NordaNorSessionId.CREATOR.createFromParcel(parcel)

            return SessionDownloadStopResult(id, adaptIdentifier, nordaNorSessionId)
        }
        override fun newArray(size: Int): Array<SessionDownloadStopResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here defines the layout the creator reads, so reordering these lines breaks
     * unparceling.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        nordaNorSessionId.writeToParcel(out, flags)
    }
}

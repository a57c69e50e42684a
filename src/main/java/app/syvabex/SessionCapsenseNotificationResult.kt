/*
 * Parcelable result carrying one SessionCapsenseData notification and its session id, with the
 * identifier fixed to AdaptIdentifier.NOTIFICATION and so left out of the parcel. As a data class,
 * its equals, hashCode and toString are generated from id and sessionCapsenseData only.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import nordanor.session.SessionCapsenseData

/**
 * Results object related to session capsense notifications
 *
 * @property id the session ID
 * @property sessionCapsenseData contains the [SessionCapsenseData] for this notification, see [SessionCapsenseData]
 *
 */
data class SessionCapsenseNotificationResult(val id: String, val sessionCapsenseData: SessionCapsenseData) : NordaNorResult(id,AdaptIdentifier.NOTIFICATION) {
    override val resultName:String
        get() = "SessionCapsenseNotificationResult"

    override fun describeContents(): Int =
        0

    /**
     * Writes the id, then the capsense data; createFromParcel reads in the same order and requires
     * the id to be non-null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        sessionCapsenseData.writeToParcel(out,flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionCapsenseNotificationResult> = SessionCapsenseNotificationResultCreator()
    }

    class SessionCapsenseNotificationResultCreator : Parcelable.Creator<SessionCapsenseNotificationResult> {
        override fun createFromParcel(parcel: Parcel): SessionCapsenseNotificationResult {
            return SessionCapsenseNotificationResult(parcel.readString()!!,SessionCapsenseData.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<SessionCapsenseNotificationResult?> {
            return arrayOfNulls(size)
        }

    }
}

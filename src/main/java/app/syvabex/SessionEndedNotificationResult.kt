/*
 * Wraps a session-ended notification in a result that can be passed in a Parcel. The parent always
 * gets AdaptIdentifier.NOTIFICATION, so the parcel holds only the id and the notification. The
 * creator restores the identifier by calling the constructor.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import nordanor.session.SessionEndedNotification

class SessionEndedNotificationResult(val id: String, val sessionEnded: SessionEndedNotification) :
        NordaNorResult(id, AdaptIdentifier.NOTIFICATION) {

    override val resultName: String
        get() = "SessionEndedNotificationResult"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionEndedNotificationResult> = SessionEndedNotificationResultCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SessionEndedNotificationResult

        if (id != other.id) return false
        if (sessionEnded != other.sessionEnded) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // For an id hash of 2 and a notification hash of 5 the result is 31 * 2 + 5 = 67. Both
        // fields compared in equals feed the hash.
        result = 31 * result + sessionEnded.hashCode()
        return result
    }

    override fun toString(): String {
        return "SessionEndedNotificationResult(id=$id, sessionEnded=$sessionEnded)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The notification is written after the id, and the creator reads the values in the same
        // order.
        sessionEnded.writeToParcel(parcel, flags)
    }

    private class SessionEndedNotificationResultCreator : Parcelable.Creator<SessionEndedNotificationResult> {
        override fun createFromParcel(parcel: Parcel): SessionEndedNotificationResult {
            // The non-null cast fails if the parcel holds null here.
            val id = parcel.readString() as String
            val sessionEnded = SessionEndedNotification.CREATOR.createFromParcel(parcel)
            return SessionEndedNotificationResult(id, sessionEnded)
        }

        override fun newArray(size: Int): Array<SessionEndedNotificationResult?> {
            return arrayOfNulls(size)
        }
    }
}

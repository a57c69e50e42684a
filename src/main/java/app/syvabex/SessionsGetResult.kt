/*
 * Returns a list of NordaNorSessionInformation entries for a request id and AdaptIdentifier as a
 * Parcelable result. A Parcel has no built-in framing for these elements, so writeToParcel
 * prefixes the list with its length. The creator uses that count to know how many entries to read.
 * equals and hashCode delegate to the list, so both the order of the entries and each entry's
 * equality matter.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import nordanor.session.NordaNorSessionInformation
import java.util.ArrayList

class SessionsGetResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    val sessions: List<NordaNorSessionInformation>
) : NordaNorResult(id, adaptIdentifier) {
    override val resultName: String
        get() = "SessionsGetResult"
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        adaptIdentifier.writeToParcel(dest, flags)
        // Element count first, then each session in order
        dest.writeInt(sessions.size)
        for (session in sessions) {
            session.writeToParcel(dest, flags)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionsGetResult) return false

        if (id != other.id) return false
        if (adaptIdentifier != other.adaptIdentifier) return false
        if (sessions != other.sessions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + adaptIdentifier.hashCode()
        result = 31 * result + sessions.hashCode()
        return result
    }

    override fun toString(): String {
        return "SessionsGetResult(id=$id, adaptIdentifier=$adaptIdentifier, sessions=$sessions)"
    }

    class SessionsGetResultCreator : Parcelable.Creator<SessionsGetResult> {
        override fun createFromParcel(parcel: Parcel): SessionsGetResult {
            val id = parcel.readString()
            val adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel)
            // The loop calls the element creator exactly as many times as this count says: a count
            // of 3 gives three reads, and a count of 0 gives an empty list.
            val size = parcel.readInt()
            // The list is presized to the count, and a negative value would make ArrayList's
            // constructor throw IllegalArgumentException.
            val sessions = ArrayList<NordaNorSessionInformation>(size)
            var index = 0
            while (index != size) {
                sessions.add(NordaNorSessionInformation.CREATOR.createFromParcel(parcel))
                index++
            }
            return SessionsGetResult(
                id,
                adaptIdentifier,
                sessions
            )
        }

        override fun newArray(size: Int): Array<SessionsGetResult?> {
            return arrayOfNulls<SessionsGetResult>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionsGetResult> =
            SessionsGetResultCreator()
    }
}

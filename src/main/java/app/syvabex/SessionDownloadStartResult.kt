/*
 * Bundles a NordaNorSessionId with a request id and AdaptIdentifier as a Parcelable result. The
 * object is written as the id, then the identifier, then the session id, and the last two delegate
 * to their own writeToParcel methods. SessionDownloadStartResultCreator rebuilds it by calling
 * each type's CREATOR in the same sequence. Nested values consume parcel bytes themselves, so any
 * change to their layouts also shifts where later fields are read.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import nordanor.session.NordaNorSessionId

class SessionDownloadStartResult(
        val id: String,
        override val adaptIdentifier: AdaptIdentifier,
        val nordaNorSessionId: NordaNorSessionId
) : NordaNorResult(id, adaptIdentifier) {
    override val resultName: String
        get() = "SessionDownloadStartResult"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        adaptIdentifier.writeToParcel(dest, flags)
        nordaNorSessionId.writeToParcel(dest, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionDownloadStartResult) return false

        if (id != other.id) return false
        if (adaptIdentifier != other.adaptIdentifier) return false
        // Session ids compare through NordaNorSessionId.equals, so two results are equal only when
        // that type treats the two ids as equal.
        if (nordaNorSessionId != other.nordaNorSessionId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + adaptIdentifier.hashCode()
        result = 31 * result + nordaNorSessionId.hashCode()
        return result
    }

    override fun toString(): String {
        return "SessionDownloadStartResult(id=$id, adaptIdentifier=$adaptIdentifier, nordaNorSessionId=$nordaNorSessionId)"
    }


    class SessionDownloadStartResultCreator : Parcelable.Creator<SessionDownloadStartResult> {
        override fun createFromParcel(parcel: Parcel): SessionDownloadStartResult {
            return SessionDownloadStartResult(
                    parcel.readString(),
                    AdaptIdentifier.CREATOR.createFromParcel(parcel),
                    NordaNorSessionId.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SessionDownloadStartResult?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionDownloadStartResult> =
                SessionDownloadStartResultCreator()
    }
}

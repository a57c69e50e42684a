/*
 * Notification result that pairs a device id with a session aggregate of the data type named in
 * its import, always tagged with the NOTIFICATION identifier. Parceling writes the id and then the
 * aggregate, and the creator reads them back in the same order. The identifier is not written
 * because it is always the same.
 */
package app.syvabex

import nordanor.session.SessionMemsData
import android.os.Parcel
import android.os.Parcelable

data class SessionMemsNotificationResult(
    val id: String,
    val sessionAggregate: SessionMemsData,
): NordaNorResult(id, AdaptIdentifier.NOTIFICATION) {
    override val resultName: String
        get() = "SessionMemsNotificationResult"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        sessionAggregate.writeToParcel(out, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<SessionMemsNotificationResult> {
        override fun createFromParcel(parcel: Parcel): SessionMemsNotificationResult {
            // The id must be read before the aggregate, because that is the order writeToParcel
            // uses.
            val id = parcel.readString()!!
            val sessionMemsData = SessionMemsData.CREATOR.createFromParcel(parcel)
            return SessionMemsNotificationResult(id, sessionMemsData)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(parcelableArray: Int): Array<SessionMemsNotificationResult?> {
            return arrayOfNulls(parcelableArray)
        }
    }
}

/*
 * Wraps one SessionAggregateStepInformation notification and its session id as a Parcelable
 * result. The identifier is always AdaptIdentifier.NOTIFICATION, fixed in the superclass call, so
 * it is neither written to nor read from the parcel, and only the id and the aggregate travel.
 * Equality and hashCode are written by hand over those same two fields.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import nordanor.session.SessionAggregateStepInformation

/**
 * Results object related to session aggregate notifications
 *
 * @property id the session ID
 * @property sessionAggregate contains the [SessionAggregateStepInformation] for this notification, see [SessionAggregateStepInformation]
 *
 */
class SessionAggregateNotificationResult(val id: String, val sessionAggregate: SessionAggregateStepInformation) : NordaNorResult(id, AdaptIdentifier.NOTIFICATION) {

    override val resultName: String
        get() = "SessionAggregateNotificationResult"

    override fun describeContents(): Int {
        return 0
    }


    override fun toString(): String {
        return "SessionAggregateNotificationResult(" +
                "id=$id, " +
                "sessionAggregate=$sessionAggregate" +
                ")"
    }

    /**
     * Layout is the id, then the aggregate's own fields; the creator reads them in this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        sessionAggregate.writeToParcel(out, flags)
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionAggregateNotificationResult) return false

        if (id != other.id) return false
        return sessionAggregate == other.sessionAggregate
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + sessionAggregate.hashCode()
        return result
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionAggregateNotificationResult> = SessionAggregateNotificationResultCreator()
    }

    class SessionAggregateNotificationResultCreator : Parcelable.Creator<SessionAggregateNotificationResult> {
        override fun createFromParcel(parcel: Parcel): SessionAggregateNotificationResult {
            // Rebuilds the aggregate through its own CREATOR, which must read back exactly what
            // its writeToParcel wrote, or any data following in a shared parcel is misread.
            return SessionAggregateNotificationResult(parcel.readString()!!, SessionAggregateStepInformation.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<SessionAggregateNotificationResult?> {
            return arrayOfNulls(size)
        }
    }
}

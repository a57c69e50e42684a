/*
 * Result of a session start, carrying the request id, the AdaptIdentifier and the
 * NordaNorSessionInformation for the session, and able to travel through a Parcel. Unlike the
 * notification results, the identifier comes from the caller and is written into the parcel.
 * toString, equals and hashCode are hand-written over all three fields.
 */
package app.syvabex

import nordanor.session.NordaNorSessionInformation
import android.os.Parcel
import android.os.Parcelable

/**
 * Result for the session start request
 * @property sessionInformation the information of the started session
 */
class SessionStartResult(val id: String, override val adaptIdentifier: AdaptIdentifier, val sessionInformation: NordaNorSessionInformation) : NordaNorResult(id, adaptIdentifier) {

    override val resultName: String
        get() = "SessionStartResult"

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is id, identifier, then session information; the creator reads in exactly this order,
     * relying on each nested CREATOR reading back exactly what its writeToParcel wrote.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        sessionInformation.writeToParcel(out,flags)
    }


    override fun toString(): String {
        return "SessionStartResult(" +
                "id=$id, " +
                "adaptIdentifier=$adaptIdentifier, " +
                "sessionInformation=$sessionInformation" +
                ")"
    }

    /**
     * Compares id, identifier and session information in that order, returning false at the first
     * mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionStartResult) return false

        if (id != other.id) return false
        if (adaptIdentifier != other.adaptIdentifier) return false
        return sessionInformation == other.sessionInformation
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + adaptIdentifier.hashCode()
        result = 31 * result + sessionInformation.hashCode()
        return result
    }


    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<SessionStartResult> = SessionStartResultCreator()
    }

    class SessionStartResultCreator : Parcelable.Creator<SessionStartResult> {
        override fun createFromParcel(parcel: Parcel): SessionStartResult {
            return SessionStartResult(
                parcel.readString()!!,
                AdaptIdentifier.CREATOR.createFromParcel(parcel),
                NordaNorSessionInformation.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SessionStartResult?> {
            return arrayOfNulls(size)
        }
    }


}

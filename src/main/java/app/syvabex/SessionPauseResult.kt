/*
 * Wraps a result holding an id, an AdaptIdentifier and the session information. The three are
 * parcelled in that order so createFromParcel can read them back in sequence.
 */
package app.syvabex

import nordanor.session.NordaNorSessionInformation
import android.os.Parcel
import android.os.Parcelable

public data class SessionPauseResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    val sessionInformation: NordaNorSessionInformation
) : NordaNorResult(id, adaptIdentifier) {

    override val resultName: String get() = "SessionPauseResult"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        // The session information is written last. Any new field must be added in the same place
        // in both the writer and the reader, or every later read shifts.
        sessionInformation.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<SessionPauseResult> {
        override fun createFromParcel(parcel: Parcel): SessionPauseResult {
            return SessionPauseResult(
                parcel.readString()!!,
                AdaptIdentifier.CREATOR.createFromParcel(parcel),
                NordaNorSessionInformation.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SessionPauseResult?> {
            return arrayOfNulls(size)
        }
    }
}

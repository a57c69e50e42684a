/*
 * Result of resuming a session, pairing an id and an adapt identifier with the session
 * information. It overrides only the result name, not the qualifier. It is parcelled as the id,
 * the identifier, then the session information, and CREATOR reads them back in that order through
 * each type's own creator.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import nordanor.session.NordaNorSessionInformation

data class SessionResumeResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    val sessionInformation: NordaNorSessionInformation
) : NordaNorResult(id, adaptIdentifier), Parcelable
{
    override val resultName: String
        get() = "SessionResumeResult"

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.apply {
            writeString(id)
            adaptIdentifier.writeToParcel(this, flags)
            sessionInformation.writeToParcel(this, flags)
        }
    }

    override fun describeContents(): Int
    {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SessionResumeResult>
    {
        override fun createFromParcel(parcel: Parcel): SessionResumeResult
        {
            // Named arguments are evaluated in the order they are written, which matches the write
            // order. Reordering them would change what each read gets.
            return SessionResumeResult(
                id = parcel.readString()!!,
                adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel),
                sessionInformation = NordaNorSessionInformation.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SessionResumeResult?>
        {
            return arrayOfNulls(size)
        }
    }
}

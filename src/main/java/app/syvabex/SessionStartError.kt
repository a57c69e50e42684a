/*
 * Parcelable error for a session start request, holding the request id, the AdaptIdentifier and
 * the cause, with data-class equality across all three fields.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class SessionStartError(
    override val id: String,
    override val adaptIdentifier : AdaptIdentifier,
    override val error: Throwable
) : RequestError(id,adaptIdentifier,error) {

    override val typeName: String
        get() = "SessionStartError"

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout is id, identifier, then the cause as a Serializable, matching the read order in the
     * creator below.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        out.writeSerializable(error)
    }


    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<SessionStartError> = SessionStartErrorCreator()
    }

     class SessionStartErrorCreator : Parcelable.Creator<SessionStartError> {
         override fun createFromParcel(parcel: Parcel): SessionStartError {
             // A null id or a non-Throwable cause in the parcel makes this throw instead of
             // building an error.
             return SessionStartError(parcel.readString()!!,AdaptIdentifier.CREATOR.createFromParcel(parcel),parcel.readSerializable() as Throwable)
         }

         override fun newArray(size: Int): Array<SessionStartError?> {
             return arrayOfNulls(size)
         }


     }

}

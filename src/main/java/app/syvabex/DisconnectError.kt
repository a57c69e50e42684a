/*
 * Parcelable request error with the type name DisconnectError, holding the id, the adapt
 * identifier and the underlying throwable. writeToParcel writes the id, then the identifier
 * through its own writeToParcel, then the throwable with Java serialization. CREATOR reads them
 * back in exactly that order, so changing only one side would misread the parcel.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class DisconnectError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) : RequestError(id, adaptIdentifier, error), Parcelable
{
    override val typeName: String
        get() = "DisconnectError"

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(id)
        adaptIdentifier.writeToParcel(dest, flags)
        dest.writeSerializable(error)
    }

    companion object CREATOR : Parcelable.Creator<DisconnectError>
    {
        override fun createFromParcel(parcel: Parcel): DisconnectError
        {
            return DisconnectError(
                parcel.readString()!!,
                AdaptIdentifier.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as Throwable
            )
        }

        override fun newArray(size: Int): Array<DisconnectError?>
        {
            return arrayOfNulls(size)
        }
    }
}

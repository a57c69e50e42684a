/*
 * Parcelable request error with the type name LacePercentNotificationError, holding the id, the
 * adapt identifier and the underlying throwable. It is written as id, identifier, then throwable,
 * and CREATOR reads them back in exactly that order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class LacePercentNotificationError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) : RequestError(id, adaptIdentifier, error), Parcelable
{
    override val typeName: String
        get() = "LacePercentNotificationError"

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(id)
        adaptIdentifier.writeToParcel(dest, flags)
        // Java serialization copies the throwable, so the reading side gets a new object, and a
        // null read fails the Throwable cast.
        dest.writeSerializable(error)
    }

    companion object CREATOR : Parcelable.Creator<LacePercentNotificationError>
    {
        override fun createFromParcel(parcel: Parcel): LacePercentNotificationError
        {
            return LacePercentNotificationError(
                parcel.readString()!!,
                AdaptIdentifier.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as Throwable
            )
        }

        override fun newArray(size: Int): Array<LacePercentNotificationError?>
        {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Wraps a failure to fetch gesture statistics as a RequestError that keeps the original Throwable.
 * The throwable is written first through Java serialization, then the id and identifier, and
 * CREATOR reads them in that same order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

public data class GestureStatisticsGetError(public val throwable: Throwable, public override val id: String,
 public override val adaptIdentifier: AdaptIdentifier) :
    RequestError(id, adaptIdentifier, throwable)
{
    override val typeName: String
        get() = "GestureStatisticsGetError"

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        // writeSerializable needs the Throwable and everything it references, including its cause,
        // to be serializable. Otherwise writing fails with a RuntimeException.
        dest.writeSerializable(throwable)
        dest.writeString(id)
        adaptIdentifier.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    public companion object CREATOR : Parcelable.Creator<GestureStatisticsGetError> {
        override fun createFromParcel(parcel: Parcel): GestureStatisticsGetError
        {
            // readSerializable builds a new Throwable by deserialization rather than returning the
            // sender's instance.
            return GestureStatisticsGetError(parcel.readSerializable() as Throwable,
                                             parcel.readString() as String,
                                             AdaptIdentifier.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<GestureStatisticsGetError?>
        {
            return arrayOfNulls(size)
        }
    }
}

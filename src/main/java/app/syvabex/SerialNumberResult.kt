/*
 * Result reporting a device serial number along with its id and adapt identifier, and its
 * qualifier reads "serialNumber: <value>". Parcelling writes the id, the identifier, then the
 * serial number, and CREATOR reads them in that same order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class SerialNumberResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    val serialNumber: String
) : NordaNorResult(id, adaptIdentifier), Parcelable
{
    override val resultName: String
        get()
        {
            return "SerialNumberResult"
        }

    override val qualifier: String
        get()
        {
            return "serialNumber: $serialNumber"
        }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(id)
        adaptIdentifier.writeToParcel(parcel, flags)
        // The serial number comes last, so the identifier's reader must consume exactly what its
        // writer wrote, or this string is misread.
        parcel.writeString(serialNumber)
    }

    companion object CREATOR : Parcelable.Creator<SerialNumberResult>
    {
        override fun createFromParcel(parcel: Parcel): SerialNumberResult
        {
            return SerialNumberResult(
                parcel.readString()!!,
                AdaptIdentifier.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SerialNumberResult?>
        {
            return arrayOfNulls(size)
        }
    }
}

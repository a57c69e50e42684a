/*
 * Holds a timestamped battery temperature reading and writes it into a Parcel as a long and a
 * double.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

public data class SessionTemperatureData(
    public val timestamp: Long,
    public val batteryTemp: Double,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(timestamp)
        out.writeDouble(batteryTemp)
    }

    public companion object CREATOR : Parcelable.Creator<SessionTemperatureData> {
        /**
         * The long is read before the double to match writeToParcel. Reversing either side would
         * read the same bytes back as the wrong type.
         */
        override fun createFromParcel(parcel: Parcel): SessionTemperatureData =
            SessionTemperatureData(
                parcel.readLong(),
                parcel.readDouble()
            )

        override fun newArray(size: Int): Array<SessionTemperatureData?> = arrayOfNulls(size)
    }
}

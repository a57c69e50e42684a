/*
 * Holds one timestamped sample of three-axis gyroscope and accelerometer readings and writes it
 * into a Parcel as one long and six ints.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

public data class SessionRawData(
    public val timestamp: Long,
    public val gyroX: Int,
    public val gyroY: Int,
    public val gyroZ: Int,
    public val accelX: Int,
    public val accelY: Int,
    public val accelZ: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order is the wire format: the timestamp first as a long, then gyro X, Y and Z,
     * then accel X, Y and Z. createFromParcel reads them back by position in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(timestamp)
        out.writeInt(gyroX)
        out.writeInt(gyroY)
        out.writeInt(gyroZ)
        out.writeInt(accelX)
        out.writeInt(accelY)
        out.writeInt(accelZ)
    }
    public companion object CREATOR : Parcelable.Creator<SessionRawData> {
        override fun createFromParcel(parcel: Parcel): SessionRawData = SessionRawData(
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
        )

        override fun newArray(size: Int): Array<SessionRawData?> = arrayOfNulls(size)
    }
}

/*
 * One step record, a Long timestamp plus nine Int step metrics, parcelled in declaration order.
 * SessionCompleted stores lists of these and reads each one through CREATOR.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

data class SessionData(
    val timestamp: Long,
    val footStrikeType: Int,
    val impact: Int,
    val impulse: Int,
    val contactTime: Int,
    val swingTime: Int,
    val stepSpeed: Int,
    val stepLength: Int,
    val stepClassification: Int,
    val loadingRate: Int
) : Parcelable {
    /**
     * Builds SessionData from ten positional reads with no field tags, so adding a field means
     * editing this argument list and writeToParcel at the same position.
     */
    class SessionDataCreator : Parcelable.Creator<SessionData> {
        /**
         * The foot strike type and step classification are kept as their codes (1 for none).
         */
        override fun createFromParcel(source: Parcel): SessionData =
            SessionData(
                source.readLong(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt()
            )

        override fun newArray(size: Int): Array<SessionData?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * A Long, then ints. The sequence must match createFromParcel field for field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The timestamp comes first as a Long because the creator's first read is readLong.
        dest.writeLong(timestamp)
        dest.writeInt(footStrikeType)
        dest.writeInt(impact)
        dest.writeInt(impulse)
        dest.writeInt(contactTime)
        dest.writeInt(swingTime)
        dest.writeInt(stepSpeed)
        dest.writeInt(stepLength)
        dest.writeInt(stepClassification)
        // loadingRate ends the record; whatever the caller writes next, such as the next list item
        // in SessionCompleted, follows it directly.
        dest.writeInt(loadingRate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionData> = SessionDataCreator()
    }
}

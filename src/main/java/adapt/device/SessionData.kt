package adapt.device

import android.os.Parcel
import android.os.Parcelable

data class SessionData(
    val timestamp: Long,
    val footStrikeType: FootStrikeType,
    val impact: Int,
    val impulse: Int,
    val contactTime: Int,
    val swingTime: Int,
    val stepSpeed: Int,
    val stepLength: Int,
    val stepClassification: StepClassification,
    val loadingRate: Int
) : Parcelable {
    class SessionDataCreator : Parcelable.Creator<SessionData> {
        /**
         * Both enums are stored by name. An unknown name makes valueOf throw, and a null string
         * makes !! throw, so the whole read fails.
         */
        override fun createFromParcel(source: Parcel): SessionData =
            SessionData(
                source.readLong(),
                FootStrikeType.valueOf(source.readString()!!),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                StepClassification.valueOf(source.readString()!!),
                source.readInt()
            )

        override fun newArray(size: Int): Array<SessionData?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * Mixes a Long, Strings and ints. The sequence must match createFromParcel field for field,
     * including where the two enum names sit.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(timestamp)
        dest.writeString(footStrikeType.name)
        dest.writeInt(impact)
        dest.writeInt(impulse)
        dest.writeInt(contactTime)
        dest.writeInt(swingTime)
        dest.writeInt(stepSpeed)
        dest.writeInt(stepLength)
        dest.writeString(stepClassification.name)
        dest.writeInt(loadingRate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionData> = SessionDataCreator()
    }
}

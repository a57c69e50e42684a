/*
 * Timestamped session totals, a step count and an intermediate cadence, parcelled as a Long
 * followed by two Ints.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

data class SessionAggregateData(
    val timestamp: Long,
    val sessionStepCount: Int,
    val intermediateCadenceSpm: Int
) : Parcelable {
    class SessionAggregateDataCreator : Parcelable.Creator<SessionAggregateData> {
        /**
         * The Long timestamp is read first; reading an Int there instead would shift every field
         * after it.
         */
        override fun createFromParcel(source: Parcel): SessionAggregateData =
            SessionAggregateData(
                source.readLong(),
                source.readInt(),
                source.readInt()
            )

        override fun newArray(size: Int): Array<SessionAggregateData?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order Long, Int, Int must match the creator; for example, (1000L, 50, 120) reads
        // back as timestamp 1000, steps 50 and cadence 120.
        dest.writeLong(timestamp)
        dest.writeInt(sessionStepCount)
        dest.writeInt(intermediateCadenceSpm)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionAggregateData> = SessionAggregateDataCreator()
    }
}

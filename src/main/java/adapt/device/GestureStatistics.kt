/*
 * Holds two double-tap counters and parcels them as two Ints, the total first and the false
 * positives second.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

data class GestureStatistics(
    val totalDoubleTapClassifications: Int,
    val doubleTapFalsePositives: Int
) : Parcelable {
    class GestureStatisticsCreator : Parcelable.Creator<GestureStatistics> {
        /**
         * Reads are positional: written as (10, 2), the values come back as total 10 and false
         * positives 2.
         */
        override fun createFromParcel(source: Parcel): GestureStatistics =
            GestureStatistics(
                source.readInt(),
                source.readInt()
            )

        override fun newArray(size: Int): Array<GestureStatistics?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order must stay total, then false positives, to match the creator.
        dest.writeInt(totalDoubleTapClassifications)
        dest.writeInt(doubleTapFalsePositives)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GestureStatistics> = GestureStatisticsCreator()
    }
}

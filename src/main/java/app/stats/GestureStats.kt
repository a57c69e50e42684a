/*
 * Holds two double-tap counters, read from JSON by Gson and parcelled as two ints.
 */
package app.stats

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class GestureStats(
    @SerializedName("totalDoubleTapClassifications") val totalDoubleTapClassifications: Int,
    @SerializedName("doubleTapFalsePositives") val doubleTapFalsePositives: Int
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GestureStats> = GestureStatsCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The total comes before the false positives, and GestureStatsCreator reads in that order, so
     * swapping either side alone exchanges the two counts.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.totalDoubleTapClassifications)
        out.writeInt(this.doubleTapFalsePositives)
    }

    class GestureStatsCreator : Parcelable.Creator<GestureStats> {
        override fun createFromParcel(parcel: Parcel): GestureStats {
            return GestureStats(
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GestureStats?> {
            return arrayOfNulls(size)
        }
    }
}

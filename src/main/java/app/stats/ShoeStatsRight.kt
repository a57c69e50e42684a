/*
 * Wraps the ShoeStats that the JSON holds under get_stats_right, as a StatsResponse, and parcels
 * only that inner record.
 */
package app.stats

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class ShoeStatsRight(
    @SerializedName("get_stats_right") val shoeStats: ShoeStats
): StatsResponse, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShoeStatsRight> = ShoeStatsRightCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        this.shoeStats.writeToParcel(out, flags)
    }

    class ShoeStatsRightCreator : Parcelable.Creator<ShoeStatsRight> {
        override fun createFromParcel(parcel: Parcel): ShoeStatsRight {
            // Reads a ShoeStats straight from the parcel, so it also accepts one written by
            // ShoeStatsLeft, because nothing in the data tells the two apart.
            return ShoeStatsRight(
                ShoeStats.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ShoeStatsRight?> {
            return arrayOfNulls(size)
        }
    }
}

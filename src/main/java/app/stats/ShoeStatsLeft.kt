/*
 * Wraps one ShoeStats found under the JSON key get_stats_left, typed as a StatsResponse, and
 * parcels it as exactly the inner ShoeStats layout.
 */
package app.stats

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class ShoeStatsLeft(
    @SerializedName("get_stats_left") val shoeStats: ShoeStats
):StatsResponse, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShoeStatsLeft> = ShoeStatsLeftCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // No side marker is written, so this parcel has the same layout as ShoeStatsRight's, and
        // only the creator used decides which type comes back.
        this.shoeStats.writeToParcel(out, flags)
    }

    class ShoeStatsLeftCreator : Parcelable.Creator<ShoeStatsLeft> {
        override fun createFromParcel(parcel: Parcel): ShoeStatsLeft {
            return ShoeStatsLeft(
                ShoeStats.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ShoeStatsLeft?> {
            return arrayOfNulls(size)
        }
    }
}

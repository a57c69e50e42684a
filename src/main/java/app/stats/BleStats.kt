/*
 * Carries two connection durations in seconds, mapped from JSON by Gson and flattened to a Parcel
 * as two ints.
 */
package app.stats

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class BleStats(
    @SerializedName("timeConnectedSec") val timeConnectedSec: Int,
    @SerializedName("timeConnectedToCurrentDeviceSec") val timeConnectedToCurrentDeviceSec: Int
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BleStats> = BleStatsCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes timeConnectedSec first, and BleStatsCreator reads the first int back into that same
     * parameter, so both sides must keep this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.timeConnectedSec)
        out.writeInt(this.timeConnectedToCurrentDeviceSec)
    }

    class BleStatsCreator : Parcelable.Creator<BleStats> {
        override fun createFromParcel(parcel: Parcel): BleStats {
            return BleStats(
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * Returns size empty slots for the framework to fill.
         */
        override fun newArray(size: Int): Array<BleStats?> {
            return arrayOfNulls(size)
        }
    }
}

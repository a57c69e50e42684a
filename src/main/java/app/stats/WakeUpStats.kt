/*
 * Holds four integer wakeup counters that Gson maps from JSON fields of the same names. They can
 * be passed through a Parcel on their own or as part of Stats.
 */
package app.stats

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WakeUpStats(
        @SerializedName("bleWakeupCt") val bleWakeupCt: Int,
        @SerializedName("capsenseWakeupCt") val capsenseWakeupCt: Int,
        @SerializedName("chargerWakeupCt") val chargerWakeupCt: Int,
        @SerializedName("buttonWakeupCt") val buttonWakeupCt: Int
) : Parcelable {

    /**
     * Stats relies on this method writing exactly four ints, because the next nested object's data
     * follows directly in the same Parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(bleWakeupCt)
        out.writeInt(capsenseWakeupCt)
        out.writeInt(chargerWakeupCt)
        out.writeInt(buttonWakeupCt)
    }

    override fun describeContents(): Int {
        return 0
    }

    class WakeUpStatsCreator : Parcelable.Creator<WakeUpStats> {
        /**
         * Reads the four ints by position, in the order writeToParcel wrote them.
         */
        override fun createFromParcel(`in`: Parcel): WakeUpStats {
            return WakeUpStats(
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readInt())
        }

        override fun newArray(size: Int): Array<WakeUpStats?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WakeUpStats> = WakeUpStatsCreator()
    }
}

/*
 * Holds four integer state counters that Gson maps from JSON fields of the same names and that can
 * be passed through a Parcel.
 */
package app.stats

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StateStats(
        @SerializedName("lacingCt") val lacingCt: Int,
        @SerializedName("latchedCt") val latchedCt: Int,
        @SerializedName("sleepCt") val sleepCt: Int,
        @SerializedName("idleCt") val idleCt: Int
) : Parcelable {

    /**
     * Writes the counters in their declared order. createFromParcel reads them back by position,
     * so the two orders must stay identical.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(lacingCt)
        out.writeInt(latchedCt)
        out.writeInt(sleepCt)
        out.writeInt(idleCt)
    }

    override fun describeContents(): Int {
        return 0
    }

    class StateStatsCreator : Parcelable.Creator<StateStats> {
        override fun createFromParcel(`in`: Parcel): StateStats {
            return StateStats(
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readInt())
        }

        override fun newArray(size: Int): Array<StateStats?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StateStats> = StateStatsCreator()
    }
}

/*
 * Pairs a time stamp and an id with a nested Stats record and optional left and right shoe ids,
 * read from JSON by Gson and parcelled field by field.
 */
package app.stats

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class ShoeStats(
    @SerializedName("time_stamp") val timeStamp: String,
    @SerializedName("nuid") val nuid: String,
    @SerializedName("stats") val stats: Stats,
    @SerializedName("shoe_id_left") val shoeIdLeft: String?,
    @SerializedName("shoe_id_right") val shoeIdRight: String?
):Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShoeStats> = ShoeStatsCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.timeStamp)
        out.writeString(this.nuid)
        // Stats is written inline by calling its writeToParcel, with nothing added around it here.
        // Stats.CREATOR must therefore read back exactly what it writes, or the two shoe ids below
        // are read from the wrong place.
        this.stats.writeToParcel(out, flags)
        out.writeString(this.shoeIdLeft)
        out.writeString(this.shoeIdRight)
    }

    class ShoeStatsCreator : Parcelable.Creator<ShoeStats> {
        override fun createFromParcel(parcel: Parcel): ShoeStats {
            // timeStamp and nuid are non-null when written, so the !! holds for them, while the
            // shoe ids may come back null.
            return ShoeStats(
                parcel.readString()!!,
                parcel.readString()!!,
                Stats.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ShoeStats?> {
            return arrayOfNulls(size)
        }
    }
}

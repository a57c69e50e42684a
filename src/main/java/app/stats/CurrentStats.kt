/*
 * Keeps nine Int values, histo0 to histo8, taken from JSON by Gson and sent across Android
 * components as a Parcelable of nine ints in index order.
 */
package app.stats

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class CurrentStats(
    @SerializedName("histo0") val histo0: Int,
    @SerializedName("histo1") val histo1: Int,
    @SerializedName("histo2") val histo2: Int,
    @SerializedName("histo3") val histo3: Int,
    @SerializedName("histo4") val histo4: Int,
    @SerializedName("histo5") val histo5: Int,
    @SerializedName("histo6") val histo6: Int,
    @SerializedName("histo7") val histo7: Int,
    @SerializedName("histo8") val histo8: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrentStats> = CurrentStatsCreator()
    }

    /**
     * Zero flags, since the parcel holds only ints and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Values go out in index order and the creator rebuilds them by position, so with histo3 = 7
     * the fourth int written is 7 and becomes the fourth constructor argument again.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.histo0)
        out.writeInt(this.histo1)
        out.writeInt(this.histo2)
        out.writeInt(this.histo3)
        out.writeInt(this.histo4)
        out.writeInt(this.histo5)
        out.writeInt(this.histo6)
        out.writeInt(this.histo7)
        out.writeInt(this.histo8)
    }

    class CurrentStatsCreator : Parcelable.Creator<CurrentStats> {
        override fun createFromParcel(parcel: Parcel): CurrentStats {
            return CurrentStats(
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * The array entries start as null, and the framework fills them.
         */
        override fun newArray(size: Int): Array<CurrentStats?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Groups nine Int servo statistics and parcels them as nine consecutive Ints in constructor order.
 * Reading depends on that order alone, because the parcel holds no tags or count.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

data class ServoStats(
    val zendezoTightenCt: Int,
    val buttonManualLoosenCt: Int,
    val buttonManualTightenCt: Int,
    val idleTimeSec: Int,
    val lacedTimeSec: Int,
    val loosenSpoolDeg: Int,
    val maxTightenCt: Int,
    val presetChangeCt: Int,
    val tightenSpoolDeg: Int
) : Parcelable {
    class ServoStatsCreator : Parcelable.Creator<ServoStats> {
        /**
         * All nine fields are Ints, so a misordered read raises no error and only puts values in
         * the wrong fields; the argument order here must equal the write order in writeToParcel.
         */
        override fun createFromParcel(source: Parcel): ServoStats =
            ServoStats(
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt()
            )

        override fun newArray(size: Int): Array<ServoStats?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes run in constructor order from zendezoTightenCt to tightenSpoolDeg, which is also
        // the order in which createFromParcel assigns them.
        dest.writeInt(zendezoTightenCt)
        dest.writeInt(buttonManualLoosenCt)
        dest.writeInt(buttonManualTightenCt)
        dest.writeInt(idleTimeSec)
        dest.writeInt(lacedTimeSec)
        dest.writeInt(loosenSpoolDeg)
        dest.writeInt(maxTightenCt)
        dest.writeInt(presetChangeCt)
        dest.writeInt(tightenSpoolDeg)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServoStats> = ServoStatsCreator()
    }
}

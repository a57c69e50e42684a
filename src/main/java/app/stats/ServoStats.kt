/*
 * Holds twelve Int servo counters, durations and spool angles, mapped from JSON by Gson and passed
 * between Android components as a Parcelable. The parcel is twelve unlabeled ints, so
 * writeToParcel and ServoStatsCreator must agree on order, and that order is the constructor's
 * parameter order.
 */
package app.stats

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class ServoStats(
    @SerializedName("buttonManualLoosenCt") val buttonManualLoosenCt: Int,
    @SerializedName("zendezoTightenCt") val zendezoTightenCt: Int,
    @SerializedName("idleTimeSec") val idleTimeSec: Int,
    @SerializedName("tightenSpoolDeg") val tightenSpoolDeg: Int,
    @SerializedName("lacedTimeSec") val lacedTimeSec: Int,
    @SerializedName("loosenSpoolDeg") val loosenSpoolDeg: Int,
    @SerializedName("buttonManualTightenCt") val buttonManualTightenCt: Int,
    @SerializedName("maxTightenCt") val maxTightenCt: Int,
    @SerializedName("presetChangeCt") val presetChangeCt: Int,
    @SerializedName("homingRoutineCt") val homingRoutineCt: Int,
    @SerializedName("overCurrentEventCt") val overCurrentEventCt: Int,
    @SerializedName("buttonServoFaultCt") val buttonServoFaultCt: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServoStats> = ServoStatsCreator()
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each writeInt appends one 32-bit value in sequence, so the whole object takes twelve ints.
     * Adding a field means adding it at the same position here, in the constructor and in the
     * creator.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.buttonManualLoosenCt)
        out.writeInt(this.zendezoTightenCt)
        out.writeInt(this.idleTimeSec)
        out.writeInt(this.tightenSpoolDeg)
        out.writeInt(this.lacedTimeSec)
        out.writeInt(this.loosenSpoolDeg)
        out.writeInt(this.buttonManualTightenCt)
        out.writeInt(this.maxTightenCt)
        out.writeInt(this.presetChangeCt)
        out.writeInt(this.homingRoutineCt)
        out.writeInt(this.overCurrentEventCt)
        out.writeInt(this.buttonServoFaultCt)
    }

    class ServoStatsCreator : Parcelable.Creator<ServoStats> {
        override fun createFromParcel(parcel: Parcel): ServoStats {
            // Arguments are matched by position, so the first int read is buttonManualLoosenCt and
            // the twelfth is buttonServoFaultCt.
            return ServoStats(
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ServoStats?> {
            return arrayOfNulls(size)
        }
    }
}

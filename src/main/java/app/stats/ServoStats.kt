package app.stats

import android.os.Parcel
import android.os.Parcelable

/**
 * Twelve Int counters and durations, parcelled as untagged ints in constructor order.
 */
data class ServoStats(
    @f7.b_2("buttonManualLoosenCt") val buttonManualLoosenCt: Int,
    @f7.b_2("zendezoTightenCt") val zendezoTightenCt: Int,
    @f7.b_2("idleTimeSec") val idleTimeSec: Int,
    @f7.b_2("tightenSpoolDeg") val tightenSpoolDeg: Int,
    @f7.b_2("lacedTimeSec") val lacedTimeSec: Int,
    @f7.b_2("loosenSpoolDeg") val loosenSpoolDeg: Int,
    @f7.b_2("buttonManualTightenCt") val buttonManualTightenCt: Int,
    @f7.b_2("maxTightenCt") val maxTightenCt: Int,
    @f7.b_2("presetChangeCt") val presetChangeCt: Int,
    @f7.b_2("homingRoutineCt") val homingRoutineCt: Int,
    @f7.b_2("overCurrentEventCt") val overCurrentEventCt: Int,
    @f7.b_2("buttonServoFaultCt") val buttonServoFaultCt: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServoStats> = ServoStatsCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the parcel layout. ServoStatsCreator passes its reads to the constructor
     * by position, so both lists must change together.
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
            // Twelve reads in three rows of four. A missing or extra read shifts every later field
            // and misaligns anything parcelled after this object.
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

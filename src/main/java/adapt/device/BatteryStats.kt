/*
 * Holds battery usage counters and durations and carries them across a Parcel as nine ints.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

/**
 * Statistics about device's battery health and usage
 */
public data class BatteryStats(
    public val batteryIdlePercent: Int,
    public val batteryLacingPercent: Int,
    public val batterySleepPercent: Int,
    public val chargeCt: Int,
    public val lifetimeSec: Int,
    public val onChargerCt: Int,
    public val timeChargingSec: Int,
    public val timeOnChargerSec: Int,
    public val timeSleepingSec: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * This field order is the wire format. createFromParcel reads the same nine ints by position,
     * so any field added, removed or reordered must change both methods together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(batteryIdlePercent)
        out.writeInt(batteryLacingPercent)
        out.writeInt(batterySleepPercent)
        out.writeInt(chargeCt)
        out.writeInt(lifetimeSec)
        out.writeInt(onChargerCt)
        out.writeInt(timeChargingSec)
        out.writeInt(timeOnChargerSec)
        out.writeInt(timeSleepingSec)
    }

    public companion object CREATOR : Parcelable.Creator<BatteryStats> {
        /**
         * Arguments reach constructor parameters by position only. If the read order drifts from
         * writeToParcel, values land in the wrong field with no error.
         */
        override fun createFromParcel(parcel: Parcel): BatteryStats = BatteryStats(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
        )

        override fun newArray(size: Int): Array<BatteryStats?> = arrayOfNulls(size)
    }
}

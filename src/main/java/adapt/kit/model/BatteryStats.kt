/*
 * Bundles nine integer counters and durations for Parcelable transport as nine consecutive 32-bit
 * ints, read back in the same order. Nothing checks ranges, so percentages outside 0 to 100 or
 * negative seconds pass through unchanged.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

data class BatteryStats(val batteryIdlePercent:Int, val batteryLacingPercent:Int, val batterySleepPercent:Int, val chargeCt:Int, val lifetimeSec:Int, val onChargerCt:Int, val timeChargingSec:Int, val timeOnChargerSec:Int, val timeSleepingSec:Int): Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, ct: Int) {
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
    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android's
     * Parcelable machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<BatteryStats?> {
        /**
         * Named arguments are evaluated in their written order, not parameter order, so these
         * lines must keep the writeToParcel sequence; swapping two still compiles yet silently
         * exchanges their values.
         */
        override fun createFromParcel(parcel: Parcel): BatteryStats? = BatteryStats(
                batteryIdlePercent = parcel.readInt(),
                batteryLacingPercent = parcel.readInt(),
                batterySleepPercent = parcel.readInt(),
                chargeCt = parcel.readInt(),
                lifetimeSec = parcel.readInt(),
                onChargerCt = parcel.readInt(),
                timeChargingSec = parcel.readInt(),
                timeOnChargerSec = parcel.readInt(),
                timeSleepingSec = parcel.readInt()
            )
        override fun newArray(size: Int): Array<BatteryStats?> = arrayOfNulls(size)
    }
}

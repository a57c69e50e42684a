/*
 * Holds nine Int counters and durations for the battery, read from JSON through Gson's field names
 * and passed between Android components as a Parcelable. The parcel form is a bare run of nine
 * ints with no keys, so writeToParcel and BatteryStatsCreator must list the fields in the same
 * order.
 */
package app.stats

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class BatteryStats(
    @SerializedName("timeOnChargerSec") val timeOnChargerSec: Int,
    @SerializedName("batteryLacingPercent") val batteryLacingPercent: Int,
    @SerializedName("batterySleepPercent") val batterySleepPercent: Int,
    @SerializedName("batteryIdlePercent") val batteryIdlePercent: Int,
    @SerializedName("chargeCt") val chargeCt: Int,
    @SerializedName("onChargerCt") val onChargerCt: Int,
    @SerializedName("lifetimeSec") val lifetimeSec: Int,
    @SerializedName("timeChargingSec") val timeChargingSec: Int,
    @SerializedName("timeSleepingSec") val timeSleepingSec: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BatteryStats> = BatteryStatsCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here is the constructor's parameter order, and createFromParcel reads by position,
     * so swapping chargeCt and onChargerCt on one side only would silently exchange their values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.timeOnChargerSec)
        out.writeInt(this.batteryLacingPercent)
        out.writeInt(this.batterySleepPercent)
        out.writeInt(this.batteryIdlePercent)
        out.writeInt(this.chargeCt)
        out.writeInt(this.onChargerCt)
        out.writeInt(this.lifetimeSec)
        out.writeInt(this.timeChargingSec)
        out.writeInt(this.timeSleepingSec)
    }

    class BatteryStatsCreator : Parcelable.Creator<BatteryStats> {
        override fun createFromParcel(parcel: Parcel): BatteryStats {
            return BatteryStats(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BatteryStats?> {
            return arrayOfNulls(size)
        }
    }
}

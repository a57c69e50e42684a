/*
 * Groups seven nested statistics objects, each mapped by Gson from its own JSON field, into one
 * Parcelable. Nothing in the Parcel marks where one nested object ends. writeToParcel appends each
 * object's fields back to back, and StatsCreator rebuilds the objects by calling each nested
 * CREATOR on the same Parcel in the same sequence.
 */
package app.stats

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Stats(
        @SerializedName("stateStats") val stateStats: StateStats,
        @SerializedName("bleStats") val bleStats: BleStats,
        @SerializedName("wakeupStats") val wakeupStats: WakeUpStats,
        @SerializedName("currentStats") val currentStats: CurrentStats,
        @SerializedName("gestureStats") val gestureStats: GestureStats,
        @SerializedName("servoStats") val servoStats: ServoStats,
        @SerializedName("batteryStats") val batteryStats: BatteryStats
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Adding, removing or reordering a field in any nested writeToParcel shifts every object
        // written after it. Each nested class must therefore read exactly what it writes.
        stateStats.writeToParcel(out, flags)
        bleStats.writeToParcel(out, flags)
        wakeupStats.writeToParcel(out, flags)
        currentStats.writeToParcel(out, flags)
        gestureStats.writeToParcel(out, flags)
        servoStats.writeToParcel(out, flags)
        batteryStats.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class StatsCreator : Parcelable.Creator<Stats> {
        override fun createFromParcel(`in`: Parcel): Stats {
            // The order of these calls must match the write order in writeToParcel.
            return Stats(
                    StateStats.CREATOR.createFromParcel(`in`),
                    BleStats.CREATOR.createFromParcel(`in`),
                    WakeUpStats.CREATOR.createFromParcel(`in`),
                    CurrentStats.CREATOR.createFromParcel(`in`),
                    GestureStats.CREATOR.createFromParcel(`in`),
                    ServoStats.CREATOR.createFromParcel(`in`),
                    BatteryStats.CREATOR.createFromParcel(`in`))
        }

        override fun newArray(size: Int): Array<Stats?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Stats> = StatsCreator()
    }
}

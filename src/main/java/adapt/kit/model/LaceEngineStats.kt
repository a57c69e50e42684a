/*
 * Bundles seven groups of device statistics into one parcelable value. Each group serializes
 * itself: writeToParcel hands the same Parcel and flags to every group in turn, and ParcelCreator
 * rebuilds them by calling each group's CREATOR in that same order.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

data class LaceEngineStats(
        val batteryStats: BatteryStats,
        val bleStats: BleStats,
        val currentStats: CurrentStats,
        val servoStats: ServoStats,
        val stateStats: StateStats,
        val wakeupStats: WakeupStats,
        val gestureStats: GestureStats
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LaceEngineStats> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<LaceEngineStats> {
        /**
         * The groups sit back to back with no count or marker between them. Each nested reader
         * must consume exactly what its writer produced, or every later group is misread; for
         * example, one extra int in ServoStats would corrupt StateStats, WakeupStats and
         * GestureStats.
         */
        override fun createFromParcel(parcel: Parcel) = LaceEngineStats(
                BatteryStats.CREATOR.createFromParcel(parcel)!!,
                BleStats.CREATOR.createFromParcel(parcel)!!,
                CurrentStats.CREATOR.createFromParcel(parcel)!!,
                ServoStats.CREATOR.createFromParcel(parcel),
                StateStats.CREATOR.createFromParcel(parcel),
                WakeupStats.CREATOR.createFromParcel(parcel)!!,
                GestureStats.CREATOR.createFromParcel(parcel)!!
        )

        override fun newArray(size: Int) = arrayOfNulls<LaceEngineStats>(size)
    }

    override fun toString() = "NordaNorLaceEngineStats(batteryStats=$batteryStats, bleStats=$bleStats, " +
            "currentStats=$currentStats, servoStats=$servoStats, stateStats=$stateStats, " +
            "wakeupStats=$wakeupStats, gestureStats=$gestureStats)"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        batteryStats.writeToParcel(dest, flags)
        bleStats.writeToParcel(dest, flags)
        currentStats.writeToParcel(dest, flags)
        servoStats.writeToParcel(dest, flags)
        stateStats.writeToParcel(dest, flags)
        wakeupStats.writeToParcel(dest, flags)
        gestureStats.writeToParcel(dest, flags)
    }
}

/*
 * Groups seven per-category stat records into one Parcelable snapshot. Writing hands off to each
 * record's own writeToParcel in field order. CREATOR rebuilds the snapshot by calling each
 * record's CREATOR in that same order, because a Parcel is read back sequentially with no field
 * tags.
 */
package adapt.device

import android.os.Parcel
import adapt.kit.model.GestureStats
import android.os.Parcelable

data class BigfootStats(
    val batteryStats: BatteryStats,
    val bleStats: BleStats,
    val currentStats: CurrentStats,
    val servoStats: ServoStats,
    val stateStats: StateStats,
    val wakeupStats: WakeupStats,
    val gestureStats: GestureStats
): Parcelable {
  /**
   * Inside each with block, the call resolves to the member record's writeToParcel. Reordering
   * these lines without reordering the reads below would corrupt every later record.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    with(batteryStats) { writeToParcel(out, flags) }
    with(bleStats) { writeToParcel(out, flags) }
    with(currentStats) { writeToParcel(out, flags) }
    with(servoStats) { writeToParcel(out, flags) }
    with(stateStats) { writeToParcel(out, flags) }
    with(wakeupStats) { writeToParcel(out, flags) }
    with(gestureStats) { writeToParcel(out, flags) }
  }

  override fun describeContents() = 0

  companion object {
    @JvmField val CREATOR = object: Parcelable.Creator<BigfootStats> {
      override fun newArray(size: Int) = arrayOfNulls<BigfootStats>(size)
      override fun createFromParcel(source: Parcel) = source.run {
        // The !! throws NullPointerException if the gesture creator returns null.
        BigfootStats(BatteryStats.CREATOR.createFromParcel(this),
            BleStats.CREATOR.createFromParcel(this),
            CurrentStats.CREATOR.createFromParcel(this),
            ServoStats.CREATOR.createFromParcel(this),
            StateStats.CREATOR.createFromParcel(this),
            WakeupStats.CREATOR.createFromParcel(this),
            GestureStats.CREATOR.createFromParcel(this)!!)
      }
    }
  }
}

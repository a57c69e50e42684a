/*
 * Holds one left-shoe and one right-shoe state. The constructor rejects states whose side flag is
 * wrong. The left state is parcelled before the right, and the creator reads them back in that
 * order, so an unparcelled object passes the same checks.
 */
package ui.battery

import android.os.Parcel
import android.os.Parcelable

data class BatteryInfoStates(
    val leftShoeBatteryInfoState: BatteryInfoState,
    val rightShoeBatteryInfoState: BatteryInfoState
) : Parcelable {
    init {
        // A swapped pair makes construction throw IllegalArgumentException.
        require(!leftShoeBatteryInfoState.isRightShoe) { "Left shoe cannot be right shoe" }
        require(rightShoeBatteryInfoState.isRightShoe) { "Left shoe cannot be right shoe" }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) =
        with(parcel) {
            leftShoeBatteryInfoState.writeToParcel(this, flags)
            rightShoeBatteryInfoState.writeToParcel(this, flags)
        }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BatteryInfoStates> {
            // Reads left then right, matching writeToParcel, because the parcel has no field tags.
            override fun createFromParcel(parcel: Parcel): BatteryInfoStates =
                BatteryInfoStates(
                    BatteryInfoState.CREATOR.createFromParcel(parcel),
                    BatteryInfoState.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<BatteryInfoStates?> =
                arrayOfNulls(size)
        }
    }
}

/*
 * Groups both shoes' states; construction throws IllegalArgumentException unless the left entry
 * has isRightShoe false and the right entry true.
 */
package com.jalsalix.adapt

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BatteryInfoStates(
    val leftShoeBatteryInfoState: BatteryInfoState,
    val rightShoeBatteryInfoState: BatteryInfoState
) : Parcelable {
    init {
        require(!leftShoeBatteryInfoState.isRightShoe) { "Left shoe cannot be right shoe" }
        require(rightShoeBatteryInfoState.isRightShoe) { "Left shoe cannot be right shoe" }
    }
}

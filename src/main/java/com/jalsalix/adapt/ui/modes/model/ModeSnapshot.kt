package com.jalsalix.adapt.ui.modes.model

import android.os.Parcelable
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceColor
import kotlinx.android.parcel.Parcelize

/**
 * Simple holder class to keep track of which shoe and what position was a mode snapshot
 */
@Parcelize
data class ModeSnapshot(val shoe: Shoe,
                        val color: BigfootDeviceColor,
                        val position: Int = 0): Parcelable {
    /**
     * Identifies the shoe. The snapshot's position defaults to 0 when omitted.
     */
    enum class Shoe {
        RIGHT,
        LEFT
    }
}

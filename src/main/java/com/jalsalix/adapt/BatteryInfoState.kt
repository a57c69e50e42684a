/*
 * Pairs one shoe's Battery with its side; percentDecimalPercent scales percent to a fraction, e.g.
 * 45 to 0.45.
 */
package com.jalsalix.adapt

import android.os.Parcelable
import com.jalsalix.innovation.android.bigfoot.ble.model.battery.Battery
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BatteryInfoState(
    val isRightShoe: Boolean,
    val battery: Battery
) : Parcelable {
    val percentDecimalPercent: Float
        get() = battery.percent * .01f
}

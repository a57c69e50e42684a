/*
 * Pairs a shoe side with its Battery reading, exposes the percent as a 0–1 fraction, and
 * round-trips through a Parcel by writing the side flag first and then the battery.
 */
package ui.battery

import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.adk.model.Battery

data class BatteryInfoState(
    val isRightShoe: Boolean,
    val battery: Battery
) : Parcelable {
    /**
     * Scales the percent to a fraction: 75 gives 0.75f.
     */
    val chargeFraction: Float
        get() = 0.01f * battery.percent

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as 1 or 0 and read back as non-zero, in the same order createFromParcel uses.
        parcel.writeInt(if (isRightShoe) 1 else 0)
        battery.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BatteryInfoState> {
            override fun createFromParcel(parcel: Parcel): BatteryInfoState =
                BatteryInfoState(
                    parcel.readInt() != 0,
                    Battery.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<BatteryInfoState?> =
                arrayOfNulls(size)
        }
    }
}

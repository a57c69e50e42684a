/*
 * Pairs a battery percentage with a ChargingState and writes both into a Parcel as ints.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

public data class BatteryStatus(public val percent: Int,
                                public val state: ChargingState) : Parcelable {

    override fun toString(): String =
        "Battery(percent=$percent, state=$state)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(percent)
        // The state is sent as its ordinal, so reordering ChargingState constants changes what a
        // parcel decodes to. An ordinal out of range makes the array lookup in createFromParcel
        // throw.
        parcel.writeInt(state.ordinal)
    }

    override fun describeContents(): Int = 0

    public companion object CREATOR : Parcelable.Creator<BatteryStatus> {
        override fun createFromParcel(parcel: Parcel)
                : BatteryStatus = BatteryStatus(parcel.readInt(), ChargingState.values()[parcel.readInt()])

        override fun newArray(size: Int): Array<BatteryStatus?> = arrayOfNulls(size)
    }
}

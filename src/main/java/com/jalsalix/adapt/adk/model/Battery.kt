/*
 * Holds a battery percentage and state, which default to 0 and ERROR, and parcels them as an int
 * followed by the state's enum name.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable

data class Battery(val percent: Int = 0, val state: BatteryState = BatteryState.ERROR) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(percent)
        out.writeString(state.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Battery> {
            override fun createFromParcel(parcel: Parcel): Battery {
                // valueOf throws IllegalArgumentException when the read name is not a BatteryState
                // constant.
                return Battery(parcel.readInt(), BatteryState.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<Battery?> {
                return arrayOfNulls(size)
            }
        }
    }
}

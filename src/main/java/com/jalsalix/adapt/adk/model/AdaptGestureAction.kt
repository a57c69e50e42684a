/*
 * Maps gesture actions from GestureConfiguration onto a Parcelable enum carrying a numeric state
 * and a label, and parcels each constant by its name.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable
import gesture.GestureConfiguration

enum class AdaptGestureAction(val state: Int, val type: String) : Parcelable {
    ACTION_UNKNOWN(0, "Unknown"),
    ACTION_NONE(1, "None"),
    ACTION_UNLACE(2, "Unlace");


    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Parcels the name, not state or ordinal; valueOf throws IllegalArgumentException if the
        // name read back matches no constant.
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<AdaptGestureAction> {
        override fun createFromParcel(parcel: Parcel): AdaptGestureAction = AdaptGestureAction.valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<AdaptGestureAction?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdaptGestureAction> = Creator()

        fun from(value: GestureConfiguration.GestureAction): AdaptGestureAction {
            // Matches on the source enum's position, not its name: ordinal 1 gives ACTION_NONE, 2
            // gives ACTION_UNLACE, any other gives ACTION_UNKNOWN.
            return when (value.ordinal) {
                1 -> ACTION_NONE
                2 -> ACTION_UNLACE
                else -> ACTION_UNKNOWN
            }
        }
    }
}

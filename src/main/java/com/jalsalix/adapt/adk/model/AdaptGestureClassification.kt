/*
 * Maps gesture classifications from GestureConfiguration onto a Parcelable enum with a numeric
 * state and a label, so they can cross process boundaries by constant name.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable
import gesture.GestureConfiguration

enum class AdaptGestureClassification(val state: Int, val type: String) : Parcelable {
    CLASSIFICATION_UNKNOWN(0, "Unknown"),
    CLASSIFICATION_NONE(1, "None"),
    CLASSIFICATION_DOUBLETAP(2, "DoubleTap"),
    CLASSIFICATION_DOUBLETAP_TRAINING(3, "Training");

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the name is written, so renaming a constant makes valueOf throw
        // IllegalArgumentException for values parceled under the old name.
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<AdaptGestureClassification> {
        override fun createFromParcel(parcel: Parcel): AdaptGestureClassification = AdaptGestureClassification.valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<AdaptGestureClassification?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdaptGestureClassification> = Creator()

        fun from(value: GestureConfiguration.GestureClassification): AdaptGestureClassification {
            // Chooses by the source enum's ordinal: 1 gives CLASSIFICATION_NONE, 2 gives
            // CLASSIFICATION_DOUBLETAP, 3 gives CLASSIFICATION_DOUBLETAP_TRAINING, and any other,
            // including 0, gives CLASSIFICATION_UNKNOWN; reordering that source enum changes these
            // results.
            return when (value.ordinal) {
                1 -> CLASSIFICATION_NONE
                2 -> CLASSIFICATION_DOUBLETAP
                3 -> CLASSIFICATION_DOUBLETAP_TRAINING
                else -> CLASSIFICATION_UNKNOWN
            }
        }
    }
}

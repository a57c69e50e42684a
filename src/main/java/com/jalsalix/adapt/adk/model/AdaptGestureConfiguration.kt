/*
 * Pairs a gesture action with a gesture classification in a sealed Parcelable hierarchy. Three
 * singleton objects carry fixed pairs, and CustomGesture carries any pair. Each singleton writes a
 * single int, and its creator reads that int and returns the same singleton, so unparcelling keeps
 * identity. CustomGesture writes the action and then the classification through their own
 * writeToParcel, and its creator reads them back in that order. Parcelling through the base type
 * with writeParcelable relies on each subclass having its own CREATOR.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Instances differ by concrete type, so tell them apart by type or identity.
 */
sealed class AdaptGestureConfiguration(
    val action: AdaptGestureAction,
    val classification: AdaptGestureClassification
) : Parcelable {
    /**
     * Pairs no action with no classification.
     */
    object Off :
        AdaptGestureConfiguration(
            AdaptGestureAction.ACTION_NONE,
            AdaptGestureClassification.CLASSIFICATION_NONE
        ) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Off> {
            override fun createFromParcel(parcel: Parcel): Off {
                // Consumes the int written by writeToParcel so the parcel stays aligned for the
                // values read after it; the value itself is never checked.
                parcel.readInt()
                return Off
            }

            override fun newArray(size: Int): Array<Off?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes a placeholder int so this object takes up one value in the parcel, matching
            // the readInt in its creator.
            out.writeInt(1)
        }
    }

    /**
     * Pairs the unlace action with the double-tap training classification.
     */
    object DoubleTapTraining :
        AdaptGestureConfiguration(
            AdaptGestureAction.ACTION_UNLACE,
            AdaptGestureClassification.CLASSIFICATION_DOUBLETAP_TRAINING
        ) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DoubleTapTraining> {
            override fun createFromParcel(parcel: Parcel): DoubleTapTraining {
                parcel.readInt()
                return DoubleTapTraining
            }

            override fun newArray(size: Int): Array<DoubleTapTraining?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Pairs the unlace action with the plain double-tap classification.
     */
    object DoubleTapUnlace :
        AdaptGestureConfiguration(
            AdaptGestureAction.ACTION_UNLACE,
            AdaptGestureClassification.CLASSIFICATION_DOUBLETAP
        ) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DoubleTapUnlace> {
            override fun createFromParcel(parcel: Parcel): DoubleTapUnlace {
                parcel.readInt()
                return DoubleTapUnlace
            }

            override fun newArray(size: Int): Array<DoubleTapUnlace?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Carries any action and classification pair. Because it is not a data class, two instances
     * with equal values are still different objects.
     */
    class CustomGesture(
        private val customAction: AdaptGestureAction,
        private val customClassification: AdaptGestureClassification
    ) :
        AdaptGestureConfiguration(customAction, customClassification) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The action must be written before the classification, because the creator reads them
            // back in that same order.
            customAction.writeToParcel(out, flags)
            customClassification.writeToParcel(out, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CustomGesture> {
                override fun createFromParcel(parcel: Parcel): CustomGesture {
                    // Kotlin evaluates the arguments left to right, so the action is read first,
                    // mirroring writeToParcel.
                    return CustomGesture(
                        AdaptGestureAction.CREATOR.createFromParcel(parcel),
                        AdaptGestureClassification.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<CustomGesture?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}

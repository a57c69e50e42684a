/*
 * Represents a fit-calibration state tied to a single shoe side, and carries nothing else.
 * Equality, hashing and the parcel form therefore depend only on the Side, written as its enum
 * name.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import nordanor.controller.Side

class NotStartedFitCalibrateState(override val shoe: Side) : FitState(shoe) {
    override val stateName: String = "NotStartedFitCalibrateState"
    /**
     * Equal only to another NotStartedFitCalibrateState with the same side.
     */
    override fun equals(other: Any?) = (other is NotStartedFitCalibrateState) && other.shoe == shoe

    override fun hashCode(): Int {
        return shoe.hashCode()
    }

    override fun toString(): String {
        // Prints the bare class name, without the side.
        return NotStartedFitCalibrateState::class.java.simpleName
    }

    object NotStartedFitCalibrateStateCreator : Parcelable.Creator<NotStartedFitCalibrateState> {
        override fun createFromParcel(parcel: Parcel): NotStartedFitCalibrateState? {
            // A null string throws on !!, and an unknown name throws IllegalArgumentException.
            val shoe = Side.valueOf(parcel.readString()!!)
            return NotStartedFitCalibrateState(shoe)
        }

        override fun newArray(size: Int) = arrayOfNulls<NotStartedFitCalibrateState?>(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shoe.name)
    }

    companion object {
        @JvmField
        val CREATOR = NotStartedFitCalibrateStateCreator
    }
}

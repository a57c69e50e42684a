/*
 * Represents a fit-calibration state for one shoe side. Its only data is the Side, so equality,
 * hashing and the parcel form depend on the side alone. The parcel form is the side's enum name.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import nordanor.controller.Side

class MovingToMaximumFitCalibrateState(override val shoe: Side) : FitState(shoe) {
    override val stateName: String = "MovingToMaximumFitCalibrateState"
    /**
     * Instances of other FitState subclasses never compare equal, even for the same side.
     */
    override fun equals(other: Any?) = (other is MovingToMaximumFitCalibrateState) && other.shoe == shoe

    override fun hashCode(): Int {
        return shoe.hashCode()
    }

    override fun toString(): String {
        // Prints only the class name, so left and right instances look the same in logs.
        return MovingToMaximumFitCalibrateState::class.java.simpleName
    }

    object MovingToMaximumFitCalibrateStateCreator : Parcelable.Creator<MovingToMaximumFitCalibrateState> {
        override fun createFromParcel(parcel: Parcel): MovingToMaximumFitCalibrateState? {
            // Reads back the name that writeToParcel stored. A missing string throws on !!, and an
            // unknown name makes Side.valueOf throw IllegalArgumentException.
            val shoe = Side.valueOf(parcel.readString()!!)
            return MovingToMaximumFitCalibrateState(shoe)
        }

        override fun newArray(size: Int) = arrayOfNulls<MovingToMaximumFitCalibrateState?>(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shoe.name)
    }

    companion object {
        @JvmField
        val CREATOR = MovingToMaximumFitCalibrateStateCreator
    }
}

/*
 * Represents a fit-calibration state tied to one shoe side. The Side is its whole content: equals
 * and hashCode use only the side, and the parcel carries just the side's enum name.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import nordanor.controller.Side

class MovingToZeroFitCalibrateState(override val shoe: Side) : FitState(shoe) {
    override val stateName: String = "MovingToZeroFitCalibrateState"
    /**
     * Only another MovingToZeroFitCalibrateState with the same side is equal.
     */
    override fun equals(other: Any?) = (other is MovingToZeroFitCalibrateState) && other.shoe == shoe

    override fun hashCode(): Int {
        return shoe.hashCode()
    }

    override fun toString(): String {
        // The side is left out, so both sides print identically.
        return MovingToZeroFitCalibrateState::class.java.simpleName
    }

    object MovingToZeroFitCalibrateStateCreator : Parcelable.Creator<MovingToZeroFitCalibrateState> {
        override fun createFromParcel(parcel: Parcel): MovingToZeroFitCalibrateState? {
            // A null string throws on !!, and a name that Side does not define throws
            // IllegalArgumentException.
            val shoe = Side.valueOf(parcel.readString()!!)
            return MovingToZeroFitCalibrateState(shoe)
        }

        override fun newArray(size: Int) = arrayOfNulls<MovingToZeroFitCalibrateState?>(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shoe.name)
    }

    companion object {
        @JvmField
        val CREATOR = MovingToZeroFitCalibrateStateCreator
    }
}

/*
 * Represents the fit state for a shoe whose connection dropped during calibration, identified only
 * by its side. It parcels as the side's enum name and is rebuilt by the nested creator through
 * CREATOR.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import nordanor.controller.Side

/**
 * The state emitted after the user has lost connection to the shoe while attempting to calibrate.
 */
class LostConnectionDuringFitCalibrateState(override val shoe: Side): FitState(shoe) {

    override val stateName: String
        get() = "LostConnectionDuringFitCalibrateState"

    override fun equals(other: Any?): Boolean {
        when (other) {
            is LostConnectionDuringFitCalibrateState -> {
                return (shoe == other.shoe)
            }
        }
        return false
    }

    override fun hashCode(): Int {
        return shoe.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // Prints only the class name, so both sides give the same string even though equals tells
        // them apart.
        return LostConnectionDuringFitCalibrateState::class.java.simpleName
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(shoe.name)

    }

    class LostConnectionCreator : Parcelable.Creator<LostConnectionDuringFitCalibrateState?> {

        override fun createFromParcel(parcel: Parcel): LostConnectionDuringFitCalibrateState? {
            // readString must return a non-null name that matches a Side constant. A null throws
            // NullPointerException from the !!, and an unknown name throws
            // IllegalArgumentException from valueOf.
            val shoe = Side.valueOf(parcel.readString()!!)
            return LostConnectionDuringFitCalibrateState(shoe=shoe)

        }

        override fun newArray(size: Int): Array<LostConnectionDuringFitCalibrateState?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LostConnectionDuringFitCalibrateState?> = LostConnectionCreator()
    }
}

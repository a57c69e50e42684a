/*
 * Records the maximum fit percentage found for one shoe side as a Parcelable state. Equality and
 * hash use both the side and the percentage. The parcel layout is the side's enum name followed by
 * the percentage as an Int, and the nested creator reads them back in that order.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import nordanor.controller.Side

/**
 * The state emitted once the maximum fit percentage for a shoe has been found.
 */
class MaximumFoundFitCalibrateState(override val shoe: Side, val maxPercent: Int) : FitState(shoe) {

    override val stateName: String
        get() = "MaximumFoundFitCalibrateState"

    override fun equals(other: Any?): Boolean {
        when (other) {
            is MaximumFoundFitCalibrateState -> {
                if(shoe != other.shoe) {
                    return false
                }
                return (maxPercent == other.maxPercent)
            }
        }
        return false
    }

    override fun hashCode(): Int {
        var result = this.shoe.hashCode()
        // Multiplies the side's hash by 31 and adds the percentage, so the same side with 80 and
        // 81 percent gives hashes one apart.
        result = result * 31 + maxPercent.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val shoe = this.shoe
        val maxPercent = this.maxPercent
        return "MaximumFoundFitCalibrateState(shoe=" + shoe.name + ", maxPercent=" + maxPercent + ")"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(shoe.name)
        out.writeInt(maxPercent)

    }

    class MaximumFoundCreator : Parcelable.Creator<MaximumFoundFitCalibrateState?> {

        override fun createFromParcel(parcel: Parcel): MaximumFoundFitCalibrateState? {
            // Must be read before maxPercent to match writeToParcel. A null or unrecognised name
            // throws rather than returning null.
            val shoe = Side.valueOf(parcel.readString()!!)
            val maxPercent = parcel.readInt()
            return MaximumFoundFitCalibrateState(shoe=shoe, maxPercent = maxPercent)

        }

        override fun newArray(size: Int): Array<MaximumFoundFitCalibrateState?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaximumFoundFitCalibrateState?> = MaximumFoundCreator()
    }
}

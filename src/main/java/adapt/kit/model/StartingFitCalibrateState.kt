/*
 * A FitState variant that carries only the shoe side and reports a fixed stateName. The side is
 * parceled as its enum name and rebuilt with Side.valueOf.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import nordanor.controller.Side

data class StartingFitCalibrateState(override val shoe: Side) : FitState(shoe) {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StartingFitCalibrateState> = ParcelCreator()
    }

    override val stateName: String
        get() = "StartingFitCalibrateState"

    class ParcelCreator : Parcelable.Creator<StartingFitCalibrateState> {
        /**
         * valueOf throws for a name that Side doesn't declare, and !! throws on a null string.
         */
        override fun createFromParcel(parcel: Parcel) = StartingFitCalibrateState(
                Side.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<StartingFitCalibrateState>(size)
    }

    /**
     * Returns only the class name, so the side never appears in this object's toString output.
     */
    override fun toString(): String = StartingFitCalibrateState::class.java.simpleName

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(shoe.name)
    }
}

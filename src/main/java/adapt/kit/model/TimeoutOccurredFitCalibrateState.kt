/*
 * Encodes the TimeoutOccurredFitCalibrateState fit state for one shoe, with toString giving just
 * the class name and the parcel carrying just the Side name.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import nordanor.controller.Side

data class TimeoutOccurredFitCalibrateState(override val shoe: Side): FitState(shoe){
    override val stateName: String = "TimeoutOccurredFitCalibrateState"
    override fun describeContents(): Int = 0
    override fun toString(): String = this.javaClass.simpleName
    /**
     * One string per instance. the Side name here and Side.valueOf on read must
     * round-trip the shoe value.
     */
    override fun writeToParcel(out: Parcel, ct: Int) { out.writeString(shoe.name) }
    companion object CREATOR : Parcelable.Creator<TimeoutOccurredFitCalibrateState?> {
        /**
         * A null string throws at !! and an unmatched name throws IllegalArgumentException from
         * valueOf, so a null or unknown string yields no instance.
         */
        override fun createFromParcel(parcel: Parcel): TimeoutOccurredFitCalibrateState? = TimeoutOccurredFitCalibrateState(shoe = Side.valueOf(parcel.readString()!!))
        override fun newArray(size: Int): Array<TimeoutOccurredFitCalibrateState?> = arrayOfNulls(size)
    }
}

/*
 * Models the AlreadyAtZeroFitCalibrateState fit state for one shoe and parcels it as the Side name
 * alone. The data class still compares shoe in equals and hashCode, though toString prints only
 * the class name.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import nordanor.controller.Side

/**
 * The shoe crosses a Parcel as its Side name, so writeToParcel and createFromParcel must stay
 * paired.
 */
data class AlreadyAtZeroFitCalibrateState(override val shoe: Side): FitState(shoe){
    override val stateName: String = "AlreadyAtZeroFitCalibrateState"
    override fun describeContents(): Int = 0
    override fun toString(): String = this.javaClass.simpleName
    override fun writeToParcel(out: Parcel, ct: Int) { out.writeString(shoe.name) }
    companion object CREATOR : Parcelable.Creator<AlreadyAtZeroFitCalibrateState?> {
        /**
         * A missing string fails at !!, and a name that matches no Side constant makes valueOf
         * throw IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel): AlreadyAtZeroFitCalibrateState? = AlreadyAtZeroFitCalibrateState(shoe = Side.valueOf(parcel.readString()!!))
        override fun newArray(size: Int): Array<AlreadyAtZeroFitCalibrateState?> = arrayOfNulls(size)
    }
}

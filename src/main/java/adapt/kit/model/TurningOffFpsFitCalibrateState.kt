/*
 * Encodes the TurningOffFpsFitCalibrateState fit state for one shoe; describeContents returns 0,
 * declaring no file descriptors, which fits a parcel holding only the Side name.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import nordanor.controller.Side

data class TurningOffFpsFitCalibrateState(override val shoe: Side): FitState(shoe){
    override val stateName: String = "TurningOffFpsFitCalibrateState"
    override fun describeContents(): Int = 0
    override fun toString(): String = this.javaClass.simpleName
    override fun writeToParcel(out: Parcel, ct: Int) { out.writeString(shoe.name) }
    companion object CREATOR : Parcelable.Creator<TurningOffFpsFitCalibrateState?> {
        /**
         * Reads back the single string writeToParcel stored; an unknown name makes Side.valueOf
         * throw.
         */
        override fun createFromParcel(parcel: Parcel): TurningOffFpsFitCalibrateState? = TurningOffFpsFitCalibrateState(shoe = Side.valueOf(parcel.readString()!!))
        override fun newArray(size: Int): Array<TurningOffFpsFitCalibrateState?> = arrayOfNulls(size)
    }
}

package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import nordanor.controller.Side

/**
 * Same parcel layout as the other FitState classes, a single Side name. stateName is a
 * literal kept equal to the class name.
 */
data class TurningOnFpsFitCalibrateState(override val shoe: Side): FitState(shoe){
    override val stateName: String = "TurningOnFpsFitCalibrateState"
    override fun describeContents(): Int = 0
    override fun toString(): String = this.javaClass.simpleName
    override fun writeToParcel(out: Parcel, ct: Int) { out.writeString(shoe.name) }
    companion object CREATOR : Parcelable.Creator<TurningOnFpsFitCalibrateState?> {
        override fun createFromParcel(parcel: Parcel): TurningOnFpsFitCalibrateState? = TurningOnFpsFitCalibrateState(shoe = Side.valueOf(parcel.readString()!!))
        override fun newArray(size: Int): Array<TurningOnFpsFitCalibrateState?> = arrayOfNulls(size)
    }
}

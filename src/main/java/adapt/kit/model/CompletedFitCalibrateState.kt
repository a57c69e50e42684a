/*
 * Stands for the CompletedFitCalibrateState fit state of one shoe, written to a Parcel as the Side
 * name string. stateName repeats the class name as a literal, so renaming the class does not
 * change it.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import nordanor.controller.Side

data class CompletedFitCalibrateState(override val shoe: Side): FitState(shoe){
    override val stateName: String = "CompletedFitCalibrateState"
    override fun describeContents(): Int = 0
    override fun toString(): String = this.javaClass.simpleName
    override fun writeToParcel(out: Parcel, ct: Int) { out.writeString(shoe.name) }
    companion object CREATOR : Parcelable.Creator<CompletedFitCalibrateState?> {
        /**
         * Must mirror writeToParcel exactly, reading one string converted back with
         * Side.valueOf.
         */
        override fun createFromParcel(parcel: Parcel): CompletedFitCalibrateState? = CompletedFitCalibrateState(shoe = Side.valueOf(parcel.readString()!!))
        /**
         * Yields an array of the given size filled with nulls, matching the nullable Creator type.
         */
        override fun newArray(size: Int): Array<CompletedFitCalibrateState?> = arrayOfNulls(size)
    }
}

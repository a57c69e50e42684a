/*
 * Carries the AtZeroFitCalibrateState fit state for a single shoe, parcelled as one string holding
 * the Side name and rebuilt by Side.valueOf in CREATOR.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import nordanor.controller.Side

data class AtZeroFitCalibrateState(override val shoe: Side): FitState(shoe){
    override val stateName: String = "AtZeroFitCalibrateState"
    override fun describeContents(): Int = 0
    /**
     * Leaves shoe out of the text, so left and right instances print the same even though equals
     * tells them apart.
     */
    override fun toString(): String = this.javaClass.simpleName
    override fun writeToParcel(out: Parcel, ct: Int) { out.writeString(shoe.name) }
    companion object CREATOR : Parcelable.Creator<AtZeroFitCalibrateState?> {
        override fun createFromParcel(parcel: Parcel): AtZeroFitCalibrateState? = AtZeroFitCalibrateState(shoe = Side.valueOf(parcel.readString()!!))
        override fun newArray(size: Int): Array<AtZeroFitCalibrateState?> = arrayOfNulls(size)
    }
}

/*
 * Holds the CanceledFitCalibrateState fit state for one shoe; its parcel holds only the Side name,
 * matched by Side.valueOf in CREATOR.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import nordanor.controller.Side

data class CanceledFitCalibrateState(override val shoe: Side): FitState(shoe){
    override val stateName: String = "CanceledFitCalibrateState"
    override fun describeContents(): Int = 0
    /**
     * Prints only the simple class name, so shoe is absent from logs, though data-class equality
     * still depends on it.
     */
    override fun toString(): String = this.javaClass.simpleName
    /**
     * createFromParcel relies on Side.valueOf undoing this conversion.
     */
    override fun writeToParcel(out: Parcel, ct: Int) { out.writeString(shoe.name) }
    companion object CREATOR : Parcelable.Creator<CanceledFitCalibrateState?> {
        override fun createFromParcel(parcel: Parcel): CanceledFitCalibrateState? = CanceledFitCalibrateState(shoe = Side.valueOf(parcel.readString()!!))
        override fun newArray(size: Int): Array<CanceledFitCalibrateState?> = arrayOfNulls(size)
    }
}

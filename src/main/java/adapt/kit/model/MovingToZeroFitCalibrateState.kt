package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Only the shoe decides equality and hash, so any two instances for one shoe are equal.
 */
class MovingToZeroFitCalibrateState(@JvmField val shoe: Shoe) : FitState(shoe) {
    override fun getShoe() = shoe
    override fun getStateName(): String = "MovingToZeroFitCalibrateState"
    override fun equals(other: Any?) = (other is MovingToZeroFitCalibrateState) && other.shoe == shoe

    override fun hashCode(): Int {
        return shoe.hashCode()
    }

    override fun toString(): String {
        return MovingToZeroFitCalibrateState::class.java.simpleName
    }

    object MovingToZeroFitCalibrateStateCreator : Parcelable.Creator<MovingToZeroFitCalibrateState> {
        override fun createFromParcel(parcel: Parcel): MovingToZeroFitCalibrateState? {
            // The shoe travels by enum name, so renaming a Shoe constant breaks reading older
            // parcels. A null string throws.
            val shoe = Shoe.valueOf(parcel.readString()!!)
            return MovingToZeroFitCalibrateState(shoe)
        }

        override fun newArray(size: Int) = arrayOfNulls<MovingToZeroFitCalibrateState?>(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shoe.name)
    }

    companion object {
        @JvmField
        val CREATOR = MovingToZeroFitCalibrateStateCreator
    }
}

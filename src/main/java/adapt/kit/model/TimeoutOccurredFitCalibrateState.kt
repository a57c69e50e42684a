package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

data class TimeoutOccurredFitCalibrateState(override val shoe:Int): FitState(shoe){
    override val stateName: String = "TimeoutOccurredFitCalibrateState"
    override fun describeContents(): Int = 0
    override fun toString(): String = this.javaClass.simpleName
    /**
     * One string per instance. ShoeShape.toString here and ShoeShape.fromString on read must
     * round-trip the shoe value.
     */
    override fun writeToParcel(out: Parcel, ct: Int) { out.writeString(ShoeShape.toString(shoe)) }
    companion object CREATOR : Parcelable.Creator<TimeoutOccurredFitCalibrateState?> {
        override fun createFromParcel(parcel: Parcel): TimeoutOccurredFitCalibrateState? = TimeoutOccurredFitCalibrateState(shoe = ShoeShape.fromString(parcel.readString()))
        override fun newArray(size: Int): Array<TimeoutOccurredFitCalibrateState?> = arrayOfNulls(size)
    }
}

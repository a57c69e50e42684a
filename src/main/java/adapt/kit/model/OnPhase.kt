/*
 * Wraps one integer millis value used as the on phase of an animation sequence. It parcels as a
 * single int, and equality and hashing depend on that value alone.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

class OnPhase(val millis: Int) : Parcelable {
    override fun toString(): String {
        return "On(millis=$millis)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnPhase) return false

        if (millis != other.millis) return false

        return true
    }

    override fun hashCode(): Int {
        // Int hashes to itself, so OnPhase(80) hashes to 80.
        var result = millis.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(millis)
    }

    object OnPhaseCreator : Parcelable.Creator<OnPhase> {
        /**
         * Reads back the single int that writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel) = OnPhase(parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<OnPhase?>(size)
    }

    companion object {
        @JvmField
        val CREATOR = OnPhaseCreator
    }
}

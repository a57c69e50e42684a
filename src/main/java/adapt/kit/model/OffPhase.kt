/*
 * Wraps one integer millis value used as the off phase of an animation sequence. It parcels as a
 * single int, and equality and hashing depend on that value alone.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

class OffPhase(val millis: Int) : Parcelable {
    override fun toString(): String {
        return "Off(millis=$millis)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OffPhase) return false

        if (millis != other.millis) return false

        return true
    }

    override fun hashCode(): Int {
        // For Int, hashCode is the value itself, so OffPhase(170) hashes to 170.
        var result = millis.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(millis)
    }

    object OffPhaseCreator : Parcelable.Creator<OffPhase> {
        /**
         * Reads the one int that writeToParcel stored.
         */
        override fun createFromParcel(parcel: Parcel) = OffPhase(parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<OffPhase?>(size)
    }

    companion object {
        @JvmField
        val CREATOR = OffPhaseCreator
    }
}

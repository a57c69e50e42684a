/*
 * Wraps one integer millis value used as the prequel phase of an animation sequence. It parcels as
 * a single int, and equality and hashing depend on that value alone.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

class PrequelPhase(val millis: Int) : Parcelable {
    override fun toString(): String {
        return "Prequel(millis=$millis)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrequelPhase) return false

        if (millis != other.millis) return false

        return true
    }

    override fun hashCode(): Int {
        // Int hashes to itself, so PrequelPhase(0) hashes to 0.
        var result = millis.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(millis)
    }

    object PrequelPhaseCreator : Parcelable.Creator<PrequelPhase> {
        /**
         * Reads back the single int that writeToParcel wrote, so the parcel position advances by
         * one int.
         */
        override fun createFromParcel(parcel: Parcel) = PrequelPhase(parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<PrequelPhase?>(size)
    }

    companion object {
        @JvmField
        val CREATOR = PrequelPhaseCreator
    }
}

/*
 * Holds a pair of gesture counts and their derived sum. Equality, hashing and parcelling depend
 * only on the two stored counts.
 */
package gesture

import android.os.Parcel
import android.os.Parcelable
import telemetry.TelemetryInfo

/**
 * Counts of invalid and valid gestures
 */
class GestureStatistics(val invalidGestures: Int, val validGestures: Int) : Parcelable,
        TelemetryInfo {
    /**
     * doubleTaps is computed once at construction as the sum of the two counts; for example 3
     * invalid and 5 valid give 8, and an Int sum past Int.MAX_VALUE wraps to a negative value.
     */
    override val message: String
        get() = "counts: invalid $invalidGestures valid $validGestures doubleTaps $doubleTaps"

    /**
     * The doubleTaps value is equal to (invalidGestures + validGestures)
     */
    val doubleTaps: Int = (invalidGestures + validGestures)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * doubleTaps is left out because it follows from the two counts.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GestureStatistics) return false

        if (invalidGestures != other.invalidGestures) return false
        if (validGestures != other.validGestures) return false

        return true
    }

    override fun hashCode(): Int {
        var result = invalidGestures.hashCode()
        result = 31 * result + validGestures.hashCode()
        return result
    }

    override val attributes: Map<String, Any>
        get() = emptyMap()

    override fun toString(): String {
        return "NordaNorGestureStatistics(invalidGestures=$invalidGestures, validGestures=$validGestures)"
    }

    /**
     * @suppress
     */
    companion object CREATOR : Parcelable.Creator<GestureStatistics> {
        /**
         * Reads the counts in the order written, invalid first; doubleTaps is not parcelled and is
         * recomputed by the constructor.
         */
        override fun createFromParcel(parcel: Parcel) = GestureStatistics(
                parcel.readInt(),
                parcel.readInt()
        )

        override fun newArray(size: Int): Array<GestureStatistics?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(invalidGestures)
        parcel.writeInt(validGestures)
    }
}

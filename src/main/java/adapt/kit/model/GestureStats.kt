/*
 * Carries two double-tap counters as a Parcelable value type: the total number of classifications
 * and the number of false positives. Equality, hashing and the string form all cover both
 * counters. The parcel layout is two Ints in a fixed order, which the nested creator reads back
 * through the CREATOR field that Android looks up.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

class GestureStats(
    val totalDoubleTapClassifications: Int,
    val doubleTapFalsePositives: Int
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        when (other) {
            is GestureStats -> {
                val totalDoubleTapClassificationsEq =
                    (totalDoubleTapClassifications == other.totalDoubleTapClassifications)
                val doubleTapFalsePositivesEq =
                    (doubleTapFalsePositives == other.doubleTapFalsePositives)
                return (totalDoubleTapClassificationsEq && doubleTapFalsePositivesEq)
            }
        }
        return false
    }

    override fun hashCode(): Int {
        var result = totalDoubleTapClassifications.hashCode()
        // This is the usual 31-multiplier combine, so swapped counts give different hashes: (2,5)
        // hashes to 2*31+5=67, while (5,2) hashes to 5*31+2=157.
        result = result * 31 + doubleTapFalsePositives.hashCode()
        return result
    }

    override fun toString(): String {
        return "GestureStats(totalDoubleTapClassifications=$totalDoubleTapClassifications, doubleTapFalsePositives=$doubleTapFalsePositives)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(totalDoubleTapClassifications)
        out.writeInt(doubleTapFalsePositives)
    }

    class GestureStatsCreator : Parcelable.Creator<GestureStats?> {
        override fun createFromParcel(parcel: Parcel): GestureStats? {
            // Reads the total first and the false positives second, matching writeToParcel,
            // because Kotlin evaluates the arguments left to right.
            return GestureStats(
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GestureStats?> {

            return arrayOfNulls(size)

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GestureStats?> = GestureStatsCreator()
    }
}

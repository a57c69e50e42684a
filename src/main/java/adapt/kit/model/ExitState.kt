/*
 * Wraps a single millisecond count as a Parcelable value, and equality, hashing and the string
 * form all rest on that one Int. writeToParcel writes the count, and the nested creator reads it
 * back through CREATOR, the field Android looks up when unparcelling.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

class ExitState(val millis: Int) : Parcelable {
    override fun toString(): String {
        return "Exit(millis=$millis)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?):Boolean {
        when (other) {
            is ExitState -> {
                return millis == other.millis
            }
        }
        return false
    }

    override fun hashCode(): Int {
        return millis.hashCode()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(millis)

    }

    class ExitStateCreator :
        Parcelable.Creator<ExitState?> {
        override fun createFromParcel(parcel: Parcel): ExitState? {
            // Reads the one Int that writeToParcel wrote, so any added field must be read here in
            // the same order.
            return ExitState(parcel.readInt())
        }

        override fun newArray(size: Int): Array<ExitState?> {

            return arrayOfNulls(size)

        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExitState?> = ExitStateCreator()
    }
}

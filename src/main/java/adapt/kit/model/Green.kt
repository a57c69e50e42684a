/*
 * Holds one Int called green as a Parcelable value, with equality and hash taken from that field
 * alone.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

class Green(val green: Int) : Parcelable {
    override fun toString(): String {
        return "Green(green=$green)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        when (other) {
            is Green -> {
                return green == other.green
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // An Int's hashCode is the value itself, so Green(7) hashes to 7.
        var result = green.hashCode()
        return result
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(green)
    }

    class GreenCreator :
        Parcelable.Creator<Green?> {
        override fun createFromParcel(parcel: Parcel): Green? {
            // Reads back the single Int that writeToParcel wrote, since the parcel holds nothing
            // else for this type. CREATOR exposes this creator to Android.
            return Green(parcel.readInt())
        }

        override fun newArray(size: Int): Array<Green?> {

            return arrayOfNulls(size)

        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Green?> = GreenCreator()
    }
}

/*
 * Singleton Parcelable that writes one int and, when read back, consumes it and returns the same
 * instance.
 */
package parcelable

import android.os.Parcel
import android.os.Parcelable

object UnitParcelable : RegulatoryCountry() {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<UnitParcelable> = UnitParcelCreator()

    class UnitParcelCreator : Parcelable.Creator<UnitParcelable> {
        override fun createFromParcel(parcel: Parcel): UnitParcelable {
            // Matches the one writeInt so that later reads from the parcel stay aligned.
            parcel.readInt()
            return UnitParcelable
        }

        override fun newArray(size: Int) = arrayOfNulls<UnitParcelable>(size)
    }
}

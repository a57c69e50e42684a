/*
 * Singleton Parcelable that writes one int and, when read back, consumes that int and returns the
 * same object, so parceling never makes a new instance.
 */
package parcelable

import android.os.Parcel
import android.os.Parcelable

object EmptyParcelable : RegulatoryCountry(){
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<EmptyParcelable> = EmptyParcelCreator()

    class EmptyParcelCreator : Parcelable.Creator<EmptyParcelable> {
        override fun createFromParcel(parcel: Parcel): EmptyParcelable {
            // Reads the single int that writeToParcel wrote, keeping the parcel position in line
            // for the fields that follow.
            parcel.readInt()
            return EmptyParcelable
        }

        override fun newArray(size: Int): Array<EmptyParcelable?> = arrayOfNulls(size)
    }
}

/*
 * Wraps one Int named blue so it crosses a Parcel as a single writeInt and readInt pair, with no
 * validation.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

data class Blue(val blue:Int): Parcelable{
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, ct: Int) { out.writeInt(blue) }
    companion object CREATOR : Parcelable.Creator<Blue?> {
        override fun createFromParcel(parcel: Parcel): Blue? = Blue(blue = parcel.readInt())
        override fun newArray(size: Int): Array<Blue?> = arrayOfNulls(size)
    }
}

/*
 * Wraps an Int millis value as a Parcelable occupying a single int in the parcel, unchecked and
 * unconverted.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

data class Enter(val millis:Int): Parcelable{
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, ct: Int) { out.writeInt(millis) }
    companion object CREATOR : Parcelable.Creator<Enter?> {
        override fun createFromParcel(parcel: Parcel): Enter? = Enter(millis = parcel.readInt())
        override fun newArray(size: Int): Array<Enter?> = arrayOfNulls(size)
    }
}

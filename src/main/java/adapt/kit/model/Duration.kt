/*
 * Wraps an Int count of seconds as a Parcelable written and read as one int; no unit conversion or
 * range check happens.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

data class Duration(val seconds:Int): Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, ct: Int) { out.writeInt(seconds) }
    companion object CREATOR : Parcelable.Creator<Duration?> {
        override fun createFromParcel(parcel: Parcel): Duration? = Duration(seconds = parcel.readInt())
        override fun newArray(size: Int): Array<Duration?> = arrayOfNulls(size)
    }
}

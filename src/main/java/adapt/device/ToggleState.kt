/*
 * Represents an on/off setting and writes each constant into a Parcel by its name.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

public enum class ToggleState : Parcelable {
    DISABLED,
    ENABLED;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    public companion object CREATOR : Parcelable.Creator<ToggleState> {
        /**
         * valueOf throws on an unknown name, and !! throws if the parcel held a null string.
         */
        override fun createFromParcel(parcel: Parcel): ToggleState = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<ToggleState?> = arrayOfNulls(size)
    }
}

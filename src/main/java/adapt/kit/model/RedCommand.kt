/*
 * Carries one integer red value as a parcelable command, written and read as a single int.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

data class RedCommand(
        val red: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RedCommand> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<RedCommand> {
        /**
         * No range check is done here, so any int, including a negative one, round-trips
         * unchanged.
         */
        override fun createFromParcel(parcel: Parcel) = RedCommand(parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<RedCommand>(size)
    }

    override fun toString() = "Red(red=$red)"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(red)
    }
}

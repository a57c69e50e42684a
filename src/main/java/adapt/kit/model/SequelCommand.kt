/*
 * Carries one millisecond count as a parcelable command, serialized as a single int.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

data class SequelCommand(
        val millis: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SequelCommand> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SequelCommand> {
        /**
         * The value is accepted exactly as read, so zero and negative counts pass through without
         * any check.
         */
        override fun createFromParcel(parcel: Parcel) = SequelCommand(parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<SequelCommand>(size)
    }

    override fun toString() = "Sequel(millis=$millis)"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(millis)
    }
}

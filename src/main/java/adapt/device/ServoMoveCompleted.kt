/*
 * Reports a finished servo move as a single Int percent, parcelled as one Int.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

data class ServoMoveCompleted(
    val percent: Int
) : Parcelable {
    class ServoMoveCompletedCreator : Parcelable.Creator<ServoMoveCompleted> {
        /**
         * Reads back the one Int written by writeToParcel, with no range check, so any Int becomes
         * percent.
         */
        override fun createFromParcel(source: Parcel): ServoMoveCompleted =
            ServoMoveCompleted(
                source.readInt()
            )

        override fun newArray(size: Int): Array<ServoMoveCompleted?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(percent)
    }

    companion object {
        @JvmField
        val CREATOR = ServoMoveCompletedCreator()
    }
}

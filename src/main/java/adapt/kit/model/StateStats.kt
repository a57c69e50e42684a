/*
 * Holds four state counters and moves them through a Parcel as four ints in declaration order.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

data class StateStats(
        val idleCt: Int,
        val lacingCt: Int,
        val latchedCt: Int,
        val sleepCt: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StateStats> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<StateStats> {
        /**
         * Reads must keep the order of writeToParcel. LaceEngineStats reads this group in the
         * middle of its parcel, so an extra or missing int misaligns every group after it.
         */
        override fun createFromParcel(parcel: Parcel) = StateStats(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<StateStats>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(idleCt)
        dest.writeInt(lacingCt)
        dest.writeInt(latchedCt)
        dest.writeInt(sleepCt)
    }
}

/*
 * Holds nine integer statistics and moves them through a Parcel as nine consecutive ints in
 * declaration order. There is no toString override, so the toString the data class generates
 * applies.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

data class ServoStats(
        val zendezoTightenCt: Int,
        val buttonManualLoosenCt: Int,
        val buttonManualTightenCt: Int,
        val idleTimeSec: Int,
        val lacedTimeSec: Int,
        val loosenSpool_deg: Int,
        val maxTightenCt: Int,
        val presetChangeCt: Int,
        val tightenSpoolDeg: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServoStats> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ServoStats> {
        /**
         * The fields are positional: the nine reads line up with the constructor parameters and
         * with writeToParcel one for one. Adding a field means inserting it at the same position
         * in all three places.
         */
        override fun createFromParcel(parcel: Parcel) = ServoStats(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<ServoStats>(size)
    }

    override fun describeContents() = 0

    /**
     * LaceEngineStats writes this group right after CurrentStats in the same parcel, so any change
     * in the int count shifts every group read after it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(zendezoTightenCt)
        dest.writeInt(buttonManualLoosenCt)
        dest.writeInt(buttonManualTightenCt)
        dest.writeInt(idleTimeSec)
        dest.writeInt(lacedTimeSec)
        dest.writeInt(loosenSpool_deg)
        dest.writeInt(maxTightenCt)
        dest.writeInt(presetChangeCt)
        dest.writeInt(tightenSpoolDeg)
    }
}

/*
 * Carries lace engine statistics together with the request id and AdaptIdentifier they answer, and
 * can be moved across processes in a Parcel. The identifier is a constructor argument, not a fixed
 * value. It is therefore written to the parcel and read back between the id and the stats.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import adapt.kit.model.LaceEngineStats

class LaceEngineStatsGetResult(val id: String,
                               override val adaptIdentifier: AdaptIdentifier,
                               val laceEngineStats: LaceEngineStats) : NordaNorResult(id, adaptIdentifier) {

    override val resultName: String
        get() = "LaceEngineStatsGetResult"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LaceEngineStatsGetResult> = LaceEngineStatsGetResultCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LaceEngineStatsGetResult

        if (id != other.id) return false
        if (adaptIdentifier != other.adaptIdentifier) return false
        if (laceEngineStats != other.laceEngineStats) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + adaptIdentifier.hashCode()
        result = 31 * result + laceEngineStats.hashCode()
        // For field hashes 1, 2 and 3 this yields (31 * 1 + 2) * 31 + 3 = 1026. Each field
        // compared in equals feeds the hash.
        return result
    }

    override fun toString(): String {
        return "LaceEngineStatsGetResult(id=$id, adaptIdentifier=$adaptIdentifier, laceEngineStats=$laceEngineStats)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        adaptIdentifier.writeToParcel(parcel, flags)
        // The field order here is id, identifier, stats, and createFromParcel reads in exactly
        // this order. Changing one side without the other misreads every following field.
        laceEngineStats.writeToParcel(parcel, flags)
    }

    private class LaceEngineStatsGetResultCreator : Parcelable.Creator<LaceEngineStatsGetResult> {
        override fun createFromParcel(parcel: Parcel): LaceEngineStatsGetResult {
            // The non-null cast fails if the parcel holds a null string at this position.
            val id = parcel.readString() as String
            val adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel)
            val laceEngineStats = LaceEngineStats.CREATOR.createFromParcel(parcel)
            return LaceEngineStatsGetResult(id, adaptIdentifier, laceEngineStats)
        }

        override fun newArray(size: Int): Array<LaceEngineStatsGetResult?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Result that pairs an id with an AdaptIdentifier after the foot presence sensor is disabled. The
 * parcel layout is the id string followed by the identifier's inline fields, and the creator reads
 * them in that order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class FootPresenceSensorDisableResult(private val id: String, override val adaptIdentifier: AdaptIdentifier) : NordaNorResult(id, adaptIdentifier) {
    override val resultName: String get() = "FootPresenceSensorDisableResult"
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FootPresenceSensorDisableResult> = FootPresenceSensorDisableResultCreator()
    }
    class FootPresenceSensorDisableResultCreator: Parcelable.Creator<FootPresenceSensorDisableResult> {
        override fun createFromParcel(parcel: Parcel): FootPresenceSensorDisableResult {
            val id = parcel.readString()!!
            // The identifier is read with its own creator because writeToParcel calls its
            // writeToParcel directly, with no class header.
            val adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel)

            return FootPresenceSensorDisableResult(id, adaptIdentifier)
        }
        override fun newArray(size: Int): Array<FootPresenceSensorDisableResult?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 declares that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
    }
}

/*
 * Signals that lacing to a preset completed for a request id and AdaptIdentifier, and carries
 * nothing beyond those two values. writeToParcel stores the id and then the identifier.
 * LaceToPresetResultCreator rebuilds the object by reading the same two values in the same order.
 * Equality and hashing cover both fields, so two results for the same request and identifier
 * compare equal.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

class LaceToPresetResult(
        val id: String,
        override val adaptIdentifier: AdaptIdentifier
) : NordaNorResult(id, adaptIdentifier) {
    override val resultName: String
        get() = "LaceToPresetResult"

    override fun describeContents(): Int = 0

    /**
     * Any field added to this class has to be appended here and read at the matching position in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        adaptIdentifier.writeToParcel(dest, flags)
    }

    class LaceToPresetResultCreator : Parcelable.Creator<LaceToPresetResult> {
        override fun createFromParcel(parcel: Parcel): LaceToPresetResult {
            return LaceToPresetResult(
                    parcel.readString(),
                    AdaptIdentifier.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LaceToPresetResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LaceToPresetResult) return false

        if (id != other.id) return false
        if (adaptIdentifier != other.adaptIdentifier) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + adaptIdentifier.hashCode()
        return result
    }

    override fun toString(): String {
        return "LaceToPresetResult(id=$id, adaptIdentifier=$adaptIdentifier)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LaceToPresetResult> =
                LaceToPresetResultCreator()
    }
}

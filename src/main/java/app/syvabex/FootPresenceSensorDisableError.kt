/*
 * Reports that a request to disable the foot presence sensor failed, keyed by request id and
 * AdaptIdentifier, in Parcelable form. Writing and reading follow the same sequence: the id
 * string, the identifier's parcel data, then the serialized Throwable. Reordering either side
 * alone would misread every later field. equals and hashCode both use these three values, and
 * hashCode folds each hash into the previous one with a factor of 31.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

class FootPresenceSensorDisableError(
        override val id: String,
        override val adaptIdentifier: AdaptIdentifier,
        override val error: Throwable
) : RequestError(id, adaptIdentifier, error) {
    override val typeName: String
        get() = "FootPresenceSensorDisableError"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        adaptIdentifier.writeToParcel(dest, flags)
        // This relies on Java serialization of the Throwable, so a cause or field that is not
        // serializable makes the write fail.
        dest.writeSerializable(error)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FootPresenceSensorDisableError) return false

        if (id != other.id) return false
        if (adaptIdentifier != other.adaptIdentifier) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + adaptIdentifier.hashCode()
        result = 31 * result + error.hashCode()
        return result
    }

    override fun toString(): String {
        return "FootPresenceSensorDisableError(id=$id, adaptIdentifier=$adaptIdentifier, error=$error)"
    }

    class FootPresenceSensorDisableErrorCreator : Parcelable.Creator<FootPresenceSensorDisableError> {
        override fun createFromParcel(parcel: Parcel): FootPresenceSensorDisableError {
            // The cast throws if the value read back is not a Throwable.
            return FootPresenceSensorDisableError(
                    parcel.readString(),
                    AdaptIdentifier.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Throwable
            )
        }

        override fun newArray(size: Int): Array<FootPresenceSensorDisableError?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FootPresenceSensorDisableError> = FootPresenceSensorDisableErrorCreator()
    }
}

/*
 * Error record for a failed foot-presence-sensor enable request, holding the request id, its
 * AdaptIdentifier and the cause, and able to travel in a Parcel. writeToParcel emits the id, the
 * identifier and the Throwable in that order. The private creator reads them back in the same
 * order to rebuild the object.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

internal class FootPresenceSensorEnableError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) : RequestError(id, adaptIdentifier, error), Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FootPresenceSensorEnableError> = FootPresenceSensorEnableErrorCreator()
    }

    override val typeName: String get() {
        return "FootPresenceSensorEnableError"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FootPresenceSensorEnableError

        if (id != other.id) return false
        if (adaptIdentifier != other.adaptIdentifier) return false
        // Throwable does not override equals, so this compares error instances by identity. An
        // error read back from a parcel is a new object, which makes the copy unequal to the
        // original.
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + adaptIdentifier.hashCode()
        // The three fields are folded in declaration order. For hashes 1, 2 and 3 the result is
        // (31 * 1 + 2) * 31 + 3 = 1026.
        result = 31 * result + error.hashCode()
        return result
    }

    override fun toString(): String {
        return "FootPresenceSensorEnableError(id=$id, adaptIdentifier=$adaptIdentifier, error=$error)"
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        adaptIdentifier.writeToParcel(dest, flags)
        // The cause goes through Java serialization, so it and every object it references must be
        // serializable for the write to succeed.
        dest.writeSerializable(error)
    }

    private class FootPresenceSensorEnableErrorCreator : Parcelable.Creator<FootPresenceSensorEnableError> {
        override fun createFromParcel(parcel: Parcel): FootPresenceSensorEnableError {
            val idParcel = parcel.readString() as String
            val adaptIdentifierParcel = AdaptIdentifier.CREATOR.createFromParcel(parcel)
            // The non-null cast fails if the parcel yields null here.
            val errorSerializable = parcel.readSerializable() as Throwable

            return FootPresenceSensorEnableError(idParcel, adaptIdentifierParcel, errorSerializable)
        }

        override fun newArray(size: Int): Array<FootPresenceSensorEnableError?> {
            return arrayOfNulls(size)
        }
    }
}

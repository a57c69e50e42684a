/*
 * Wraps a failure tied to a request id and an AdaptIdentifier so it can be compared by value and
 * passed through a Parcel. writeToParcel writes the id, the identifier and the error in that
 * order. AnimationStartErrorCreator reads them back in the same order, so the two must always
 * change together. The CREATOR field is the entry point Android's Parcel machinery looks up by
 * name when it rebuilds the object.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

class AnimationStartError(
        override val id: String,
        override val adaptIdentifier: AdaptIdentifier,
        override val error: Throwable
) : RequestError(id, adaptIdentifier, error) {
    override val typeName: String
        get() = "AnimationStartError"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        adaptIdentifier.writeToParcel(dest, flags)
        // The Throwable goes through Java serialization, so its class and every field it holds
        // must be Serializable for this write to succeed.
        dest.writeSerializable(error)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnimationStartError) return false

        if (id != other.id) return false
        if (adaptIdentifier != other.adaptIdentifier) return false
        // Throwable does not override equals, so this compares the error by reference.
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
        return "AnimationStartError(id=$id, adaptIdentifier=$adaptIdentifier, error=$error)"
    }

    class AnimationStartErrorCreator : Parcelable.Creator<AnimationStartError> {
        override fun createFromParcel(parcel: Parcel): AnimationStartError {
            return AnimationStartError(
                    parcel.readString(),
                    AdaptIdentifier.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Throwable
            )
        }

        override fun newArray(size: Int): Array<AnimationStartError?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnimationStartError> = AnimationStartErrorCreator()
    }
}

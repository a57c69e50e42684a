/*
 * Error result holding a request id, an AdaptIdentifier and the Throwable that ended the animation
 * stop. It is parceled in a fixed order: id string, identifier fields, then the error through Java
 * serialization. The creator must read them back in exactly that sequence.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class AnimationStopError(override val id: String, override val adaptIdentifier: AdaptIdentifier, override val error: Throwable) : RequestError(id, adaptIdentifier, error) {
    override val typeName: String get() = "AnimationStopError"
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnimationStopError> = AnimationStopErrorCreator()
    }
    class AnimationStopErrorCreator: Parcelable.Creator<AnimationStopError> {
        override fun createFromParcel(parcel: Parcel): AnimationStopError {
            val id = parcel.readString()!!
            val adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel)
            // The cast restores the Throwable written by writeSerializable in writeToParcel.
            val error = parcel.readSerializable() as Throwable

            return AnimationStopError(id, adaptIdentifier, error)
        }
        override fun newArray(size: Int): Array<AnimationStopError?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        // Java serialization covers everything reachable from the error, so a non-serializable
        // field anywhere in it makes this write throw.
        out.writeSerializable(error)
    }
}

/*
 * Error result for a failed lace engine stats read, carrying an id, an AdaptIdentifier and the
 * Throwable. writeToParcel emits the id string, then the identifier's fields, then the error
 * through Java serialization. The creator reverses that sequence, so a change to either side must
 * be mirrored in the other.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class LaceEngineStatsGetError(override val id: String, override val adaptIdentifier: AdaptIdentifier, override val error: Throwable) : RequestError(id, adaptIdentifier, error) {
    override val typeName: String get() = "LaceEngineStatsGetError"
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LaceEngineStatsGetError> = LaceEngineStatsGetErrorCreator()
    }
    class LaceEngineStatsGetErrorCreator: Parcelable.Creator<LaceEngineStatsGetError> {
        override fun createFromParcel(parcel: Parcel): LaceEngineStatsGetError {
            val id = parcel.readString()!!
            val adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel)
            // The error comes back as a deserialized copy, not the instance that was written.
            val error = parcel.readSerializable() as Throwable

            return LaceEngineStatsGetError(id, adaptIdentifier, error)
        }
        override fun newArray(size: Int): Array<LaceEngineStatsGetError?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        // Java serialization writes the error's full object graph, including its causes and stack
        // trace.
        out.writeSerializable(error)
    }
}

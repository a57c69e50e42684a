/*
 * Error result for a failed connection, holding an id, an AdaptIdentifier and the Throwable.
 * writeToParcel lays them out as id, identifier fields, then the serialized error, and the creator
 * depends on that same order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class ConnectError(override val id: String, override val adaptIdentifier: AdaptIdentifier, override val error: Throwable) : RequestError(id, adaptIdentifier, error) {
    override val typeName: String get() = "ConnectError"
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConnectError> = ConnectErrorCreator()
    }
    class ConnectErrorCreator: Parcelable.Creator<ConnectError> {
        override fun createFromParcel(parcel: Parcel): ConnectError {
            val id = parcel.readString()!!
            val adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel)
            // readSerializable returns the error as an Object, so it is cast back to Throwable.
            val error = parcel.readSerializable() as Throwable

            return ConnectError(id, adaptIdentifier, error)
        }
        override fun newArray(size: Int): Array<ConnectError?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        // Every object reachable from the error must be serializable, or this write throws.
        out.writeSerializable(error)
    }
}

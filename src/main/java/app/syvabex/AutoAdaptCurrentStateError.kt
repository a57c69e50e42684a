/*
 * Holds an error as a parcelable value with its throwable, a request id and an AdaptIdentifier,
 * tagged with the type name AutoAdaptCurrentStateError. CREATOR rebuilds an instance by reading
 * the fields in the same order that writeToParcel writes them.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class AutoAdaptCurrentStateError(
    val throwable: Throwable,
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
) : RequestError(id, adaptIdentifier, throwable) {
    override val typeName = "AutoAdaptCurrentStateError"

    companion object CREATOR : Parcelable.Creator<AutoAdaptCurrentStateError> {
        override fun createFromParcel(parcel: Parcel): AutoAdaptCurrentStateError {
            // The reads must match writeToParcel's order: throwable, then id, then identifier. A
            // null id makes the !! throw.
            return AutoAdaptCurrentStateError(
                parcel.readSerializable() as Throwable,
                parcel.readString()!!,
                AdaptIdentifier.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AutoAdaptCurrentStateError?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(throwable)
        parcel.writeString(id)
        adaptIdentifier.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0
}

/*
 * Holds a failed request's Throwable, id and AdaptIdentifier as a RequestError that can be written
 * to an Android Parcel and rebuilt from one.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class AutoAdaptCurrentActivityError(
    val throwable: Throwable,
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier
) : RequestError(id, adaptIdentifier, throwable) {
    companion object CREATOR : Parcelable.Creator<AutoAdaptCurrentActivityError> {
        /**
         * Reads the fields in the order writeToParcel writes them: throwable, then id, then
         * AdaptIdentifier. Changing the order on only one side misreads the parcel. A null id
         * throws at the !!.
         */
        override fun createFromParcel(source: Parcel): AutoAdaptCurrentActivityError {
            return AutoAdaptCurrentActivityError(
                source.readSerializable() as Throwable,
                source.readString()!!,
                AdaptIdentifier.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<AutoAdaptCurrentActivityError?> {
            return arrayOfNulls(size)
        }
    }

    override val typeName: String
        get() = "AutoAdaptCurrentActivityError"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(throwable)
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
    }

}

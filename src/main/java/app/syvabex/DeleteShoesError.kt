/*
 * Holds a request's id, AdaptIdentifier and Throwable as a RequestError that can be written to an
 * Android Parcel and rebuilt from one.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class DeleteShoesError(override val id: String, override val adaptIdentifier: AdaptIdentifier, override val error: Throwable) : RequestError(id, adaptIdentifier, error) {
    override fun describeContents(): Int {
        return 0
    }

    override val typeName: String
        get() = "DeleteShoesError"

    /**
     * Writes the id, then the AdaptIdentifier, then the Serializable error, which is the order
     * createFromParcel reads them back. AutoAdaptCurrentActivityError writes its throwable first
     * instead.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        out.writeSerializable(error)
    }

    companion object CREATOR : Parcelable.Creator<DeleteShoesError> {
        override fun createFromParcel(source: Parcel): DeleteShoesError {
            return DeleteShoesError(
                source.readString()!!,
                AdaptIdentifier.CREATOR.createFromParcel(source),
                source.readSerializable() as Throwable)
        }

        override fun newArray(size: Int): Array<DeleteShoesError?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Error record for a failed product-information request, holding the request id, AdaptIdentifier
 * and cause. It is written into a Parcel as the id, the identifier, then the Throwable. The
 * private creator reads the same three values in that order. describeContents and writeToParcel
 * override members declared by a supertype, since this class lists no Parcelable interface itself.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

internal class ProductInformationGetError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) : RequestError(id, adaptIdentifier, error) {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ProductInformationGetError> = ProductInformationGetErrorCreator()
    }

    override val typeName: String get() {
        return "ProductInformationGetError"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProductInformationGetError

        if (id != other.id) return false
        if (adaptIdentifier != other.adaptIdentifier) return false
        // Throwable equality is by identity, so a parcel round trip produces a copy that is not
        // equal to the original.
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + adaptIdentifier.hashCode()
        result = 31 * result + error.hashCode()
        // This uses the same field order as equals; hashes 1, 2 and 3 give (31 * 1 + 2) * 31 + 3 =
        // 1026.
        return result
    }

    override fun toString(): String {
        return "ProductInformationGetError(id=$id, adaptIdentifier=$adaptIdentifier, error=$error)"
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        adaptIdentifier.writeToParcel(dest, flags)
        // The cause is Java-serialized, so it must be serializable, including its cause chain and
        // any objects it references.
        dest.writeSerializable(error)
    }

    private class ProductInformationGetErrorCreator : Parcelable.Creator<ProductInformationGetError> {
        override fun createFromParcel(parcel: Parcel): ProductInformationGetError {
            val idParcel = parcel.readString() as String
            val adaptIdentifierParcel = AdaptIdentifier.CREATOR.createFromParcel(parcel)
            // The non-null cast fails if the parcel yields null here.
            val errorSerializable = parcel.readSerializable() as Throwable

            return ProductInformationGetError(idParcel, adaptIdentifierParcel, errorSerializable)
        }

        override fun newArray(size: Int): Array<ProductInformationGetError?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Reports a failed request to set product information and keeps the ProductInformation that was
 * sent, so the error text can name it. Parceling writes id, ProductInformation, AdaptIdentifier
 * and Throwable in that order, and the constructor reads them in the same order. Its details take
 * the place of the fallback in describe, producing "ProductInformationSetError <id> Failed to
 * execute...".
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import adapt.kit.model.ProductInformation

data class ProductInformationSetError(
    override val id: String,
    val productInformation: ProductInformation,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) : RequestError(id, adaptIdentifier, error), Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ProductInformation.CREATOR.createFromParcel(parcel),
        AdaptIdentifier.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as Throwable
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Written between id and identifier, so the constructor must read it second.
        productInformation.writeToParcel(parcel, flags)
        adaptIdentifier.writeToParcel(parcel, flags)
        parcel.writeSerializable(error)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val typeName: String get() {
        return "ProductInformationSetError"
    }

    /**
     * Never null here, so describe never uses getFallbackMessage for this error.
     */
    override val details: String? get() {
        return "Failed to execute a product set information request for ${productInformation.productInformation}"
    }

    companion object CREATOR : Parcelable.Creator<ProductInformationSetError> {
        override fun createFromParcel(parcel: Parcel): ProductInformationSetError {
            return ProductInformationSetError(parcel)
        }

        override fun newArray(size: Int): Array<ProductInformationSetError?> {
            return arrayOfNulls(size)
        }
    }

}

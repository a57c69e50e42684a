/*
 * Result confirming that product information was set for a device, holding the id and the
 * identifier of its source. A Parcel stores the id and then the identifier, and the creator reads
 * them back in the same order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class ProductInformationSetResult(val id: String, override val adaptIdentifier: AdaptIdentifier): NordaNorResult(id, adaptIdentifier) {
    override val resultName: String
        get() = "ProductInformationSetResult"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<ProductInformationSetResult> {
        override fun createFromParcel(parcel: Parcel): ProductInformationSetResult {

            // The non-null assertion throws if the stored id string is null, since the id must not
            // be null.
            return ProductInformationSetResult(parcel.readString()!!, AdaptIdentifier.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ProductInformationSetResult?> {

            return arrayOfNulls(size)
        }
    }
}

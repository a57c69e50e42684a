/*
 * Wraps a single product-information string so it can pass through a Parcel as one string field.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

data class ProductInformation(
        val productInformation: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductInformation> = ParcelCreator()
    }

    override fun toString() = "NordaNorProductInformation(productInformation=$productInformation)"

    override fun describeContents() = 0

    class ParcelCreator : Parcelable.Creator<ProductInformation> {
        /**
         * The !! throws if the parcel holds a null string, and writeToParcel never writes one
         * because the field is non-null.
         */
        override fun createFromParcel(parcel: Parcel) = ProductInformation(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<ProductInformation>(size)

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productInformation)
    }
}

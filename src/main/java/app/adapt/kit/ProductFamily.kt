/*
 * Enumerates the product families, each with a numeric code, and parcels them by enum name.
 */
package app.adapt.kit

import android.os.Parcel
import android.os.Parcelable

enum class ProductFamily(val code: Int) : Parcelable {
    BIGFOOT(0),

    TRILLIUM(1),

    SESSION(2);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The name is written rather than code, so reading back with valueOf depends on the names
        // staying stable.
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ProductFamily> {
        override fun createFromParcel(parcel: Parcel): ProductFamily {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ProductFamily?> {
            return arrayOfNulls(size)
        }
    }
}

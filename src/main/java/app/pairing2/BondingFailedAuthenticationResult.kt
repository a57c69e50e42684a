/*
 * Event payload published when the bonding dialog failed for one shoe, holding which shoe and the
 * pairing state's description text.
 */
package app.pairing2

import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.adk.Shoe

data class BondingFailedAuthenticationResult(
    val shoeType: Shoe,
    val result: String
): AuthenticationResult(), Parcelable{
    /**
     * Shoe enum name first, then the text; createFromParcel reads them back in this same order, so
     * both sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shoeType.name)
        parcel.writeString(result)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BondingFailedAuthenticationResult> {
        override fun createFromParcel(parcel: Parcel): BondingFailedAuthenticationResult {
            return BondingFailedAuthenticationResult(
                shoeType = Shoe.valueOf(parcel.readString()),
                result = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BondingFailedAuthenticationResult?> {
            return arrayOfNulls(size)
        }
    }
}

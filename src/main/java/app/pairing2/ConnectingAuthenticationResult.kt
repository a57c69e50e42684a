/*
 * Event payload published when pairing starts connecting to one shoe; it holds only that shoe.
 */
package app.pairing2

import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.adk.Shoe

data class ConnectingAuthenticationResult(
    val shoeType: Shoe
): AuthenticationResult(), Parcelable{
    /**
     * The parcel holds just the shoe's enum name, which createFromParcel restores with
     * Shoe.valueOf; describeContents sits below CREATOR but still reports no special contents.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shoeType.name)
    }

    companion object CREATOR : Parcelable.Creator<ConnectingAuthenticationResult> {
        override fun createFromParcel(parcel: Parcel): ConnectingAuthenticationResult {
            return ConnectingAuthenticationResult(
                shoeType = Shoe.valueOf(parcel.readString())
            )
        }

        override fun newArray(size: Int): Array<ConnectingAuthenticationResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}

/*
 * Event payload published when a shoe reaches its connected state; it is sent after pairingStep
 * has been updated for that shoe.
 */
package app.pairing2

import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.adk.Shoe

data class SuccessAuthenticationResult(
    val shoeType: Shoe
): AuthenticationResult(), Parcelable{
    /**
     * Only the enum name is parcelled; createFromParcel rebuilds the shoe with Shoe.valueOf.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shoeType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuccessAuthenticationResult> {
        override fun createFromParcel(parcel: Parcel): SuccessAuthenticationResult {
            return SuccessAuthenticationResult(
                shoeType = Shoe.valueOf(parcel.readString())
            )
        }

        override fun newArray(size: Int): Array<SuccessAuthenticationResult?> {
            return arrayOfNulls(size)
        }
    }
}

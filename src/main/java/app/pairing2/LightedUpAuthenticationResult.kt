/*
 * Event payload published when pairing waits for the user to press the button on one shoe; it
 * holds only that shoe.
 */
package app.pairing2

import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.adk.Shoe

data class LightedUpAuthenticationResult(
    val shoeType: Shoe
): AuthenticationResult(), Parcelable{
    /**
     * Only the shoe's enum name is written; createFromParcel restores it with Shoe.valueOf.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shoeType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LightedUpAuthenticationResult> {
        override fun createFromParcel(parcel: Parcel): LightedUpAuthenticationResult {
            return LightedUpAuthenticationResult(
                shoeType = Shoe.valueOf(parcel.readString())
            )
        }

        override fun newArray(size: Int): Array<LightedUpAuthenticationResult?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Event payload published for both shoes when the pairing listener's error or failure callback
 * fires, with the callback receiver's text as its result.
 */
package app.pairing2

import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.adk.Shoe

data class GoToBleSettingsAuthenticationResult(
    val shoeType: Shoe,
    val result: String
): AuthenticationResult(), Parcelable{
    /**
     * Writes the shoe's enum name, then the result text; createFromParcel reads the same two
     * strings in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shoeType.name)
        parcel.writeString(result)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoToBleSettingsAuthenticationResult> {
        override fun createFromParcel(parcel: Parcel): GoToBleSettingsAuthenticationResult {
            return GoToBleSettingsAuthenticationResult(
                shoeType = Shoe.valueOf(parcel.readString()),
                result = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GoToBleSettingsAuthenticationResult?> {
            return arrayOfNulls(size)
        }
    }
}

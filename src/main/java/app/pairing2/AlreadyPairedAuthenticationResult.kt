/*
 * Event payload published when a shoe's pairing state reports that the shoe needs a reset. It
 * holds which shoe and that state's description text.
 */
package app.pairing2

import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.adk.Shoe

data class AlreadyPairedAuthenticationResult(
    val shoeType: Shoe,
    val result: String
): AuthenticationResult(), Parcelable{
    /**
     * Writes the shoe's enum name first, then the text; createFromParcel must read them back in
     * this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shoeType.name)
        parcel.writeString(result)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlreadyPairedAuthenticationResult> {
        override fun createFromParcel(parcel: Parcel): AlreadyPairedAuthenticationResult {
            return AlreadyPairedAuthenticationResult(
                shoeType = Shoe.valueOf(parcel.readString()),
                result = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AlreadyPairedAuthenticationResult?> {
            return arrayOfNulls(size)
        }
    }
}

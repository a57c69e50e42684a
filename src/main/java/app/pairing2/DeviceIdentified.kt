/*
 * Event payload published when a left or right shoe is found, holding the shoe and its model style
 * color text.
 */
package app.pairing2

import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.adk.Shoe

data class DeviceIdentified(
    val shoeType: Shoe,
    val styleColor: String
): AuthenticationResult(), Parcelable{
    /**
     * Parcel layout is the shoe's enum name, then the style color; createFromParcel reads them in
     * that order, so the two must stay in step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shoeType.name)
        parcel.writeString(styleColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceIdentified> {
        override fun createFromParcel(parcel: Parcel): DeviceIdentified {
            return DeviceIdentified(
                shoeType = Shoe.valueOf(parcel.readString()),
                styleColor = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DeviceIdentified?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Event payload published when pairing reports that a bonding dialog might be showing for one
 * shoe; it holds only that shoe.
 */
package app.pairing2

import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.adk.Shoe

data class BondingDialogMightBeShowing(
    val shoeType: Shoe
): AuthenticationResult(), Parcelable{
    /**
     * The shoe's enum name is the whole parcel; CREATOR turns it back into a shoe with
     * Shoe.valueOf.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shoeType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BondingDialogMightBeShowing> {
        override fun createFromParcel(parcel: Parcel): BondingDialogMightBeShowing {
            return BondingDialogMightBeShowing(
                shoeType = Shoe.valueOf(parcel.readString())
            )
        }

        override fun newArray(size: Int): Array<BondingDialogMightBeShowing?> {
            return arrayOfNulls(size)
        }
    }
}

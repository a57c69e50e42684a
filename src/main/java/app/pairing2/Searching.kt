/*
 * Event payload published while pairing searches for a shoe: LEFT, RIGHT, or BOTH when any device
 * will do.
 */
package app.pairing2

import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.adk.Shoe

data class Searching(
    val shoeType: Shoe
): AuthenticationResult(), Parcelable{
    /**
     * The shoe's enum name, BOTH included, is all that is written; Shoe.valueOf restores it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shoeType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Searching> {
        override fun createFromParcel(parcel: Parcel): Searching {
            return Searching(
                shoeType = Shoe.valueOf(parcel.readString())
            )
        }

        override fun newArray(size: Int): Array<Searching?> {
            return arrayOfNulls(size)
        }
    }
}

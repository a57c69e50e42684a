/*
 * Pairs an AdaptIdentifier with a Side so that both can travel through Android Parcels.
 * writeToParcel writes the identifier first and then the side's name, and CREATOR must read them
 * back in that same order.
 */
package nordanor.controller

import android.os.Parcel
import android.os.Parcelable
import app.syvabex.AdaptIdentifier

data class NordaNorIdentifierShoe(val identifier: AdaptIdentifier, val shoe: Side) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NordaNorIdentifierShoe> {
            // Throws if the stored side string is null or does not name a Side constant.
            override fun createFromParcel(parcel: Parcel) = NordaNorIdentifierShoe(
                identifier = AdaptIdentifier.CREATOR.createFromParcel(parcel), shoe = Side.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int) = arrayOfNulls<NordaNorIdentifierShoe?>(size)
        }
    }

    init {
        shoe.opposite()
        shoe.isLeft
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        identifier.writeToParcel(out, flags)
        out.writeString(shoe.name)
    }

}

/*
 * Pairs a percent with a colour and writes both into one Parcel, nesting the colour's own parcel
 * format.
 */
package com.jalsalix.adapt.oldbigfoot

import android.os.Parcel
import android.os.Parcelable

data class BigfootDeviceAttributes(
    val percent: Int,
    val bigfootDeviceColor: BigfootDeviceColor
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(percent)
        // The colour is written inline with no type marker. createFromParcel must therefore read
        // percent first and then hand the same parcel to BigfootDeviceColor.CREATOR.
        bigfootDeviceColor.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BigfootDeviceAttributes> {
        override fun createFromParcel(parcel: Parcel): BigfootDeviceAttributes {
            return BigfootDeviceAttributes(
                parcel.readInt(),
                BigfootDeviceColor.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<BigfootDeviceAttributes?> {
            return arrayOfNulls(size)
        }
    }

}

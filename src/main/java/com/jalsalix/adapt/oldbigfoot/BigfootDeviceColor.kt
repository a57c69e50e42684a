/*
 * Combines a colour preset with an LED intensity and stores both in a Parcel by their enum
 * constant names.
 */
package com.jalsalix.adapt.oldbigfoot

import android.os.Parcel
import android.os.Parcelable

/**
 * Leaving out the intensity gives HIGHEST.
 */
data class BigfootDeviceColor(
    val bigfootColorPreset: BigfootColorPreset,
    val intensity: BigfootDeviceLEDIntensity = BigfootDeviceLEDIntensity.HIGHEST
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Because names are stored, renaming a constant breaks reading older parcels. An unknown
        // name makes enumValueOf throw IllegalArgumentException.
        parcel.writeString(bigfootColorPreset.name)
        parcel.writeString(intensity.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BigfootDeviceColor> {
        override fun createFromParcel(parcel: Parcel): BigfootDeviceColor {
            return BigfootDeviceColor(
                enumValueOf<BigfootColorPreset>(parcel.readString()!!),
                enumValueOf<BigfootDeviceLEDIntensity>(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<BigfootDeviceColor?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a light preset for each shoe plus one LED intensity shared by both shoes, and parcels all
 * three enum values by their names. Two create factories build it, one from a pair of device
 * colors and one from a ShoeColor.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.jalsalix.adapt.adk.AdaptMarshaller

/**
 * Keeps the class from being removed or renamed during code shrinking.
 */
@Keep
data class AdaptShoeColor constructor (
    val leftAdaptPreset: AdaptMarshaller.AdaptPreset,
    val rightAdaptPreset: AdaptMarshaller.AdaptPreset,
    val intensity: AdaptDeviceLEDIntensityADK = AdaptDeviceLEDIntensityADK.HIGHEST
): Parcelable {

    /**
     * Queries the AdaptPreset and returns the status.
     *
     * @return true if the left preset is [AdaptMarshaller.AdaptPreset.LIGHT_OFF], false otherwise.
     */
    fun isOff(): Boolean = this.leftAdaptPreset == AdaptMarshaller.AdaptPreset.LIGHT_OFF

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Values are written by enum name, so the reading side must have constants with the same
        // names.
        out.writeString(leftAdaptPreset.name)
        out.writeString(rightAdaptPreset.name)
        out.writeString(intensity.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdaptShoeColor> {
            override fun createFromParcel(parcel: Parcel): AdaptShoeColor {
                return AdaptShoeColor(
                    AdaptMarshaller.AdaptPreset.valueOf(parcel.readString()!!),
                    AdaptMarshaller.AdaptPreset.valueOf(parcel.readString()!!),
                    AdaptDeviceLEDIntensityADK.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<AdaptShoeColor?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Only the left device color's intensity is used; the intensity of the right device color
         * is ignored.
         */
        fun create(
            leftAdaptDeviceColor: AdaptDeviceColor,
            rightAdaptDeviceColor: AdaptDeviceColor
        ) =
            AdaptShoeColor(
                leftAdaptDeviceColor.adaptColorPreset,
                rightAdaptDeviceColor.adaptColorPreset,
                leftAdaptDeviceColor.intensity
            )

        /**
         * Intensity defaults to HIGHEST unless the caller passes one.
         */
        fun create(
            shoeColor: ShoeColor,
            intensity: AdaptDeviceLEDIntensityADK = AdaptDeviceLEDIntensityADK.HIGHEST
        ) =
            AdaptShoeColor(
                shoeColor.leftLightColor.adaptColorPreset,
                shoeColor.rightLightColor.adaptColorPreset,
                intensity
            )
    }
}

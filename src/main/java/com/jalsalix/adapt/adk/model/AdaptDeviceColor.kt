/*
 * Carries a color preset and an LED intensity (HIGHEST unless given) across Parcel boundaries by
 * writing each enum's name and rebuilding both from those names.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.jalsalix.adapt.adk.AdaptMarshaller

@Keep
data class AdaptDeviceColor(
    val adaptColorPreset: AdaptMarshaller.AdaptPreset,
    val intensity: AdaptDeviceLEDIntensityADK = AdaptDeviceLEDIntensityADK.HIGHEST
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The preset name goes first, and createFromParcel reads it back in this same order.
        out.writeString(adaptColorPreset.name)
        out.writeString(intensity.name)
    }

    companion object CREATOR : Parcelable.Creator<AdaptDeviceColor> {
        override fun createFromParcel(parcel: Parcel): AdaptDeviceColor {
            // The String valueOf throws on an unknown name, unlike the meter-based fallback.
            return AdaptDeviceColor(
                AdaptMarshaller.AdaptPreset.valueOf(parcel.readString()!!),
                AdaptDeviceLEDIntensityADK.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<AdaptDeviceColor?> {
            return arrayOfNulls(size)
        }
    }
}

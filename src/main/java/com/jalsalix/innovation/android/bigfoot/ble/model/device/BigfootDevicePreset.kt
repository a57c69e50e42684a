/*
 * Parcelable preset holding an id, a name and separate attributes for the left and right side. Its
 * companion supplies NO_PRESET, a single fixed instance with id NOT_A_PRESET. Unlike
 * BigfootDevice, equality is the default data-class one, so it compares every field, including
 * both attribute sets.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.device

import android.os.Parcelable
import com.jalsalix.innovation.android.bigfoot.ble.model.color.BigfootColorPreset
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BigfootDevicePreset(
    val id: String,
    val name: String,
    val leftAttributes: BigfootDeviceAttributes,
    val rightAttributes: BigfootDeviceAttributes
) : Parcelable {
    companion object {
        private const val notAPreset = "7f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb3"
        /**
         * Both sides carry percent Int.MIN_VALUE and HERO_BLUE at HIGHEST intensity. A preset with
         * id NOT_A_PRESET but any other differing field does not equal this instance, because the
         * data class compares name and both attribute sets as well as id.
         */
        val NO_PRESET: BigfootDevicePreset = BigfootDevicePreset(
            id = "NOT_A_PRESET",
            name = "7f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb37f053416cf9342158a9241c395cbbdb3",
            leftAttributes = BigfootDeviceAttributes(
                percent = Int.MIN_VALUE,
                bigfootDeviceColor = BigfootDeviceColor(
                    bigfootColorPreset = BigfootColorPreset.HERO_BLUE,
                    intensity = BigfootDeviceLEDIntensity.HIGHEST
                )
            ),
            rightAttributes = BigfootDeviceAttributes(
                percent = Int.MIN_VALUE,
                bigfootDeviceColor = BigfootDeviceColor(
                    bigfootColorPreset = BigfootColorPreset.HERO_BLUE,
                    intensity = BigfootDeviceLEDIntensity.HIGHEST
                )
            )
        )
    }
}

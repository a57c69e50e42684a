/*
 * Represents an LED color as RGB channels plus a brightness level, and links it to the first
 * LedColor preset that is within tolerance on every channel. Instances can be built from raw
 * values, from a preset or from a Parcel. The preset match is worked out again on each
 * construction.
 */
package app.adapt.kit

import android.os.Parcel
import android.os.Parcelable
import adapt.kit.model.LedColor
import adapt.kit.model.LedColor.LedColorMatcher.Companion.isWithinTolerance as matches
import device.AdaptKitDeviceBrightnessLevel as Intensity

data class NordaNorDeviceColor(
    val red: Int,
    val green: Int,
    val blue: Int,
    val intensity: Intensity,
) : Parcelable {

    /**
     * Scans LedColor values in declaration order and keeps the first whose red, green and blue
     * each pass the tolerance check, or null when none matches. It is left out of equals and
     * hashCode because it follows from the channels.
     */
    val preset: LedColor? = LedColor.values().find { colorPreset ->
        matches(colorPreset.red, red) && matches(colorPreset.green, green) && matches(colorPreset.blue, blue)
    }

    // Presets use the fifth intensity level
    constructor(colorPreset: LedColor) : this(
        colorPreset.red,
        colorPreset.green,
        colorPreset.blue,
        Intensity.values()[4]
    )

    fun describe(): String {
        val presetName = preset?.colorName
        return "DeviceColor[preset: $presetName, intensity: ${intensity.ordinal}, rgb: [red: $red, green: $green, blue: $blue]]"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NordaNorDeviceColor) return false

        if (red != other.red) return false
        if (green != other.green) return false
        if (blue != other.blue) return false
        if (intensity != other.intensity) return false

        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun hashCode(): Int {
        var result = red
        result = 31 * result + green
        result = 31 * result + blue
        result = 31 * result + intensity.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(red)
        parcel.writeInt(green)
        parcel.writeInt(blue)
        // The brightness level is stored by enum name, so createFromParcel needs a name the enum
        // still defines, or valueOf throws.
        parcel.writeString(intensity.name)
    }

    companion object CREATOR : Parcelable.Creator<NordaNorDeviceColor> {

        override fun createFromParcel(parcel: Parcel): NordaNorDeviceColor {
            return NordaNorDeviceColor(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                Intensity.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<NordaNorDeviceColor?> {
            return arrayOfNulls(size)
        }

        val DEFAULT = NordaNorDeviceColor(200, 255, 0, Intensity.values()[4])
    }
}

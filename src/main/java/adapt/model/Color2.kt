package adapt.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents an RGB color
 * @property red The red value
 * @property green The green value
 * @property blue The blue value
 * @property brightness The brightness level
 * @constructor Creates a color representation overriding equality and hashcode to allow comparisons
 */
data class Color2(
    val red: Int,
    val green: Int,
    val blue: Int,
    val brightness: Int
) : Parcelable {

    override fun toString(): String =
        "NordaNorColor(red=$red, green=$green, blue=$blue, brightness=$brightness)"

    override fun describeContents(): Int = 0

    /**
     * Four ints in red, green, blue, brightness order, with no range check. Any Int round-trips
     * unchanged. Preset embeds these fields inline, so adding a field shifts every later Preset
     * field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(red)
        out.writeInt(green)
        out.writeInt(blue)
        out.writeInt(brightness)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Color2> = object : Parcelable.Creator<Color2> {
            override fun newArray(size: Int): Array<Color2?> = arrayOfNulls(size)

            // Must read in the same order as writeToParcel.
            override fun createFromParcel(parcel: Parcel): Color2 {
                val red = parcel.readInt()
                val green = parcel.readInt()
                val blue = parcel.readInt()
                val brightness = parcel.readInt()
                return Color2(red, green, blue, brightness)
            }
        }
    }
}

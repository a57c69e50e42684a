/*
 * Holds one LED color as three wrapped channel values and derives a 16-bit form of each channel at
 * construction. The scaled fields are computed in init and are neither compared nor parceled.
 * writeToParcel stores red, green and blue in that order, and the creator reads them back in the
 * same order, which recomputes the scaled values.
 */
package adapt.kit.model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

class NordaNorAnimationColor(
    val red: RedCommand,
    val green: Green,
    val blue: Blue
) : Parcelable {
    /**
     * Assigned only in init from the matching channel.
     */
    val redScaled: Int
    val greenScaled: Int
    val blueScaled: Int

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the three wrapped channels count; the scaled fields follow from them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NordaNorAnimationColor) return false

        if (red != other.red) return false
        if (green != other.green) return false
        if (blue != other.blue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = red.hashCode()
        result = 31 * result + green.hashCode()
        result = 31 * result + blue.hashCode()
        return result
    }

    override fun toString(): String {
        return "NordaNorAnimationColor(red=$red, green=$green, blue=$blue)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        red.writeToParcel(parcel, flags)
        green.writeToParcel(parcel, flags)
        blue.writeToParcel(parcel, flags)
    }

    object NordaNorAnimationColorCreator : Parcelable.Creator<NordaNorAnimationColor> {
        /**
         * A null from the Green or Blue creator throws on !!, while RedCommand's result is passed
         * through directly.
         */
        override fun createFromParcel(parcel: Parcel) =
            NordaNorAnimationColor(
                RedCommand.CREATOR.createFromParcel(parcel),
                Green.CREATOR.createFromParcel(parcel)!!,
                Blue.CREATOR.createFromParcel(parcel)!!
            )

        override fun newArray(size: Int) = arrayOfNulls<NordaNorAnimationColor?>(size)
    }

    companion object {
        @JvmField
        val CREATOR = NordaNorAnimationColorCreator
    }

    init {
        // Maps 0..255 onto 0..65535 by ratio and truncates toward zero. 255 gives 65535 and 0
        // gives 0, and values in between come out at about 257 times the input.
        redScaled = (red.red.toFloat() / 255.0f * 65535.0f).toInt()
        greenScaled = (green.green.toFloat() / 255.0f * 65535.0f).toInt()
        blueScaled = (blue.blue.toFloat() / 255.0f * 65535.0f).toInt()
        Color.rgb(red.red, green.green, blue.blue)
    }
}

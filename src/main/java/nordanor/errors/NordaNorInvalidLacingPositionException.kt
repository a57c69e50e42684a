/*
 * Error for an absolute lacing value rejected as outside 0 to 100, carrying the device identifier,
 * that value and a message that embeds the value's string form. It is parcelled as identifier,
 * lacing value, message, each written by its own writeToParcel or writeString, and the nested
 * creator, reached through the companion CREATOR, reads them back in that same order.
 */
package nordanor.errors

import android.os.Parcel
import android.os.Parcelable
import app.adapt.kit.LacingValue
import app.syvabex.AdaptIdentifier
import app.syvabex.DeviceError
import kotlinx.parcelize.parcelableCreator

data class NordaNorInvalidLacingPositionException(override val adaptIdentifier: AdaptIdentifier, val laceTightnessPercentage: LacingValue.Absolute, override val message: String): DeviceError(adaptIdentifier) {

    constructor(adaptIdentifier: AdaptIdentifier, laceTightnessPercentage: LacingValue.Absolute): this(
        adaptIdentifier,
        laceTightnessPercentage,
        "The absolute lacing percentage of: $laceTightnessPercentage was not within the bounds of 0 - 100"
    )

    class InvalidLacingPositionCreator : Parcelable.Creator<NordaNorInvalidLacingPositionException>{

        override fun createFromParcel(parcel: Parcel): NordaNorInvalidLacingPositionException {

            return NordaNorInvalidLacingPositionException(
                AdaptIdentifier.CREATOR.createFromParcel(parcel),
                parcelableCreator<LacingValue.Absolute>().createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NordaNorInvalidLacingPositionException?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        this.adaptIdentifier.writeToParcel(out, flags)
        this.laceTightnessPercentage.writeToParcel(out, flags)
        out.writeString(this.message)
    }

    companion object CREATOR: Parcelable.Creator<NordaNorInvalidLacingPositionException> by InvalidLacingPositionCreator()

}

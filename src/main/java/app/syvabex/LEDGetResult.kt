/*
 * Parcelable result that pairs a request id and a device identifier with a NordaNorDeviceColor.
 * The creator rebuilds it by reading the same three fields in the order writeToParcel emits them.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import app.adapt.kit.NordaNorDeviceColor

/**
 * Success result carrying an NordaNorDeviceColor.
 */
data class LEDGetResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    val color: NordaNorDeviceColor
) :
    NordaNorResult(id, adaptIdentifier), Parcelable {
    override val resultName: String = "LEDGetResult"
    /**
     * Recomputed from color.describe() on every access rather than stored, so it always reflects
     * the held color.
     */
    override val qualifier: String get() = color.describe()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        color.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LEDGetResult> = LEDGetResultCreator()
    }

    class LEDGetResultCreator : Parcelable.Creator<LEDGetResult> {
        /**
         * Each reader must match its writer position; swapping the identifier and color reads
         * would misinterpret the bytes.
         */
        override fun createFromParcel(input: Parcel): LEDGetResult {
            return LEDGetResult(
                input.readString()!!, AdaptIdentifier.CREATOR.createFromParcel(input),
                NordaNorDeviceColor.CREATOR.createFromParcel(input)
            )
        }

        override fun newArray(size: Int): Array<LEDGetResult?> {
            return arrayOfNulls(size)
        }
    }
}

package app.syvabex

import android.os.Parcel
import android.os.Parcelable

/**
 *  Result class that indicates that the reset of the gesture statistics was successful.
 *
 *  @property id that identifies the result.
 *  @property adaptIdentifier stores the shoe that processed the request.
 */
data class GestureStatisticsResetResult(
        val id: String,
        override val adaptIdentifier: AdaptIdentifier
) : NordaNorResult(id, adaptIdentifier) {
    /**
     * A literal string, so renaming the class leaves the reported name unchanged.
     */
    override val resultName: String get() = "GestureStatisticsResetResult"

    /**
     * Writes id before the identifier, and CREATOR reads them in that order. AdaptIdentifier's
     * writer and CREATOR must consume the same bytes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GestureStatisticsResetResult> {
        override fun createFromParcel(source: Parcel): GestureStatisticsResetResult =
                GestureStatisticsResetResult(
                        id = source.readString()!!,
                        adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(source)
                )

        override fun newArray(size: Int): Array<GestureStatisticsResetResult?> = arrayOfNulls(size)
    }
}

package app.syvabex

import android.os.Parcel
import android.os.Parcelable

/**
 *  Result class that indicates that setting the lace preset was successful.
 *
 *  @property id that identifies the result.
 *  @property adaptIdentifier stores the shoe that processed the request.
 */
data class LaceSetPresetResult(
        val id: String,
        override val adaptIdentifier: AdaptIdentifier
) : NordaNorResult(id, adaptIdentifier) {
    /**
     * A literal string, so renaming the class does not change the reported name.
     */
    override val resultName: String get() = "LaceSetPresetResult"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Reads id, then the identifier, mirroring writeToParcel. A null id in the parcel makes `!!`
     * throw.
     */
    companion object CREATOR : Parcelable.Creator<LaceSetPresetResult> {
        override fun createFromParcel(source: Parcel): LaceSetPresetResult =
                LaceSetPresetResult(
                        id = source.readString()!!,
                        adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(source)
                )

        override fun newArray(size: Int): Array<LaceSetPresetResult?> = arrayOfNulls(size)
    }
}

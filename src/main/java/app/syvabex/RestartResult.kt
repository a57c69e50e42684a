/*
 * Wraps a result with an id and an AdaptIdentifier, labelled by resultName. It is parcelled with
 * the id first and the identifier second, and createFromParcel reads in the same order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

public data class RestartResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier
) : NordaNorResult(id, adaptIdentifier) {

    override val resultName: String get() = "RestartResult"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // The identifier serialises itself at this position. Adding a field means appending it
        // after this line and reading it last in createFromParcel.
        adaptIdentifier.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<RestartResult> {
        override fun createFromParcel(parcel: Parcel): RestartResult {
            return RestartResult(
                parcel.readString()!!,
                AdaptIdentifier.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<RestartResult?> {
            return arrayOfNulls(size)
        }
    }
}

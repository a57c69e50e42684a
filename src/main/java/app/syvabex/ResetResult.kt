/*
 * Wraps a result made of an id and an AdaptIdentifier and round-trips it through a Parcel.
 * resultName labels it, and the writer and reader agree on the order: id, then identifier.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

public data class ResetResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier
) : NordaNorResult(id, adaptIdentifier) {

    override val resultName: String get() = "ResetResult"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // This comes after the id. The reader calls AdaptIdentifier.CREATOR only once the id
        // string has been consumed, so swapping these two lines would misread both fields.
        adaptIdentifier.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<ResetResult> {
        override fun createFromParcel(parcel: Parcel): ResetResult {
            return ResetResult(
                parcel.readString()!!,
                AdaptIdentifier.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ResetResult?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Wraps a result made of an id and an AdaptIdentifier, and converts it to a Parcel and back.
 * writeToParcel and createFromParcel must handle the fields in the same order: id first, then the
 * identifier.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

public data class DeleteShoesResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier
) : NordaNorResult(id, adaptIdentifier) {

    override val resultName: String get() = "DeleteShoesResult"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // The identifier writes its own fields after the id. createFromParcel reads the id first
        // and then hands the parcel to AdaptIdentifier.CREATOR at that position.
        adaptIdentifier.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<DeleteShoesResult> {
        override fun createFromParcel(parcel: Parcel): DeleteShoesResult {
            return DeleteShoesResult(parcel.readString()!!,
                AdaptIdentifier.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<DeleteShoesResult?> {
            return arrayOfNulls(size)
        }
    }

}

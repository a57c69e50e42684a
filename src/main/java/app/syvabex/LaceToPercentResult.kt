/*
 * Parcelable success result with no payload beyond the request id and the device identifier, so
 * its parcel form is just those two fields.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class LaceToPercentResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier
) :
    NordaNorResult(id, adaptIdentifier), Parcelable {
    override val resultName: String = "LaceToPercentResult"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LaceToPercentResult> = LaceToPercentResultCreator()
    }

    class LaceToPercentResultCreator : Parcelable.Creator<LaceToPercentResult> {
        override fun createFromParcel(input: Parcel): LaceToPercentResult {
            return LaceToPercentResult(
                input.readString()!!, AdaptIdentifier.CREATOR.createFromParcel(input)
            )
        }

        /**
         * Arrays of this type start filled with nulls for the parcel to populate.
         */
        override fun newArray(size: Int): Array<LaceToPercentResult?> {
            return arrayOfNulls(size)
        }
    }
}

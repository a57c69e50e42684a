/*
 * Reports a lacing position for a request id and device. It travels across processes as a Parcel
 * holding the id, AdaptIdentifier and LacingPosition, in that order.
 */
package app.syvabex

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import app.adapt.kit.LacingPosition

data class LaceGetPercentResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    val lacingPosition: LacingPosition
) : NordaNorResult(id, adaptIdentifier), Parcelable {

    /**
     * LacingPosition is rebuilt through kotlinx.parcelize's parcelableCreator, which looks up its
     * CREATOR, so LacingPosition must stay Parcelable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        AdaptIdentifier.CREATOR.createFromParcel(parcel),
        parcelableCreator<LacingPosition>().createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        adaptIdentifier.writeToParcel(parcel, flags)
        lacingPosition.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val resultName: String get() = "LaceGetPercentResult"

    /**
     * Embeds the position's message in the text shown for this result.
     */
    override val qualifier: String? get() =  "LacePercent[lacePosition: ${lacingPosition.message}]"

    companion object CREATOR : Parcelable.Creator<LaceGetPercentResult> {
        override fun createFromParcel(parcel: Parcel): LaceGetPercentResult {
            return LaceGetPercentResult(parcel)
        }

        override fun newArray(size: Int): Array<LaceGetPercentResult?> {
            return arrayOfNulls(size)
        }
    }
}

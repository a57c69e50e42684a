/*
 * Result that pairs a request id with an AdaptIdentifier. It is parceled as the id string followed
 * by the identifier's fields, and the creator reads them back in that same order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class AnimationStartResult(private val id: String, override val adaptIdentifier: AdaptIdentifier) : NordaNorResult(id, adaptIdentifier) {
    override val resultName: String get() = "AnimationStartResult"
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnimationStartResult> = AnimationStartResultCreator()
    }
    class AnimationStartResultCreator: Parcelable.Creator<AnimationStartResult> {
        override fun createFromParcel(parcel: Parcel): AnimationStartResult {
            // The id is always written as a non-null string, so the !! holds for parcels produced
            // by writeToParcel.
            val id = parcel.readString()!!
            // The identifier is read inline through its creator, matching the direct writeToParcel
            // call, which writes no class-name header.
            val adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel)
            return AnimationStartResult(id, adaptIdentifier)
        }
        override fun newArray(size: Int): Array<AnimationStartResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
    }
}

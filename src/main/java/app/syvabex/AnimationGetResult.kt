/*
 * Parcelable success result that pairs a request id and a device identifier with the
 * CurrentAnimation read back. writeToParcel and the nested creator must agree on field order: id,
 * then identifier, then animation.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import adapt.kit.model.CurrentAnimation

data class AnimationGetResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    val animation: CurrentAnimation
) :
    NordaNorResult(id, adaptIdentifier), Parcelable {
    override val resultName = "AnimationGetResult"

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The nested types serialize themselves, so the parcel layout of the identifier and the
     * animation belongs to their own classes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        animation.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnimationGetResult> = AnimationGetResultCreator()
    }

    class AnimationGetResultCreator : Parcelable.Creator<AnimationGetResult> {
        override fun createFromParcel(input: Parcel): AnimationGetResult {
            // readString()!! throws if the parcel holds null at the id position.
            return AnimationGetResult(
                input.readString()!!, AdaptIdentifier.CREATOR.createFromParcel(input),
                CurrentAnimation.CREATOR.createFromParcel(input)
            )
        }

        override fun newArray(size: Int): Array<AnimationGetResult?> {
            return arrayOfNulls(size)
        }
    }
}

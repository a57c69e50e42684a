/*
 * Wraps a current-animation value reported as a notification into a result that can be passed in a
 * Parcel. The parent always receives AdaptIdentifier.NOTIFICATION, so only the id and the
 * animation are written to the parcel. The private creator rebuilds the object through the
 * constructor, which sets the identifier again.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import adapt.kit.model.CurrentAnimation

class AnimationStopNotificationResult(val id: String, val nordaNorCurrentAnimation: CurrentAnimation) :
        NordaNorResult(id, AdaptIdentifier.NOTIFICATION) {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnimationStopNotificationResult> = AnimationStopNotificationResultCreator()
    }

    override val resultName: String
        get() = "AnimationStopNotificationResult"

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AnimationStopNotificationResult

        if (id != other.id) return false
        if (nordaNorCurrentAnimation != other.nordaNorCurrentAnimation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // The two field hashes are combined in declaration order. For example, hashes 2 and 5 give
        // 31 * 2 + 5 = 67. Both fields are the ones compared in equals.
        result = 31 * result + nordaNorCurrentAnimation.hashCode()
        return result
    }

    override fun toString(): String {
        return "AnimationStopNotificationResult(id=$id, nordaNorCurrentAnimation=$nordaNorCurrentAnimation)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The animation is written right after the id, and createFromParcel must read the values
        // back in exactly this order.
        nordaNorCurrentAnimation.writeToParcel(parcel, flags)
    }

    private class AnimationStopNotificationResultCreator : Parcelable.Creator<AnimationStopNotificationResult> {
        override fun createFromParcel(parcel: Parcel): AnimationStopNotificationResult {
            // The cast to a non-null String fails if the parcel holds null at this position.
            val id = parcel.readString() as String
            val currentAnimation = CurrentAnimation.CREATOR.createFromParcel(parcel)
            return AnimationStopNotificationResult(id, currentAnimation)
        }

        override fun newArray(size: Int): Array<AnimationStopNotificationResult?> {
            return arrayOfNulls(size)
        }
    }
}

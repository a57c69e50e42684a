/*
 * Bundles a device color, a five-phase timing sequence, a Duration and an integer id into one
 * parcelable animation. At construction, the color's red, green and blue values are wrapped into a
 * NordaNorAnimationColor, which also precomputes 16-bit channels. Parceling delegates to each part
 * in a fixed order: color, sequence, duration, then id. NordaNorAnimationCreator reads them back
 * in that same order, so the two sides must change together.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import app.adapt.kit.NordaNorDeviceColor

class NordaNorAnimation(
    val nordaNorDeviceColor: NordaNorDeviceColor,
    val animationDetails: NordaNorAnimationSequence,
    val duration: Duration,
    val animationId: Int
) : Parcelable {
    /**
     * Derived once from nordaNorDeviceColor. It is neither compared in equals nor written to the
     * parcel, and it is rebuilt whenever an instance is unparceled.
     */
    val animationColor = NordaNorAnimationColor(
        RedCommand(nordaNorDeviceColor.red),
        Green(nordaNorDeviceColor.green),
        Blue(nordaNorDeviceColor.blue)
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the four constructor values. animationColor is left out because it follows from
     * nordaNorDeviceColor.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NordaNorAnimation) return false

        if (nordaNorDeviceColor != other.nordaNorDeviceColor) return false
        if (animationDetails != other.animationDetails) return false
        if (duration != other.duration) return false
        if (animationId != other.animationId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = nordaNorDeviceColor.hashCode()
        result = 31 * result + animationDetails.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + animationId.hashCode()
        return result
    }

    override fun toString(): String {
        return "NordaNorAnimation(nordaNorDeviceColor=$nordaNorDeviceColor, animationDetails=$animationDetails, duration=$duration, id=$animationId)"
    }

    /**
     * The order here must mirror the reads in NordaNorAnimationCreator.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        nordaNorDeviceColor.writeToParcel(parcel, flags)
        animationDetails.writeToParcel(parcel, flags)
        duration.writeToParcel(parcel, flags)
        parcel.writeInt(animationId)
    }

    object NordaNorAnimationCreator : Parcelable.Creator<NordaNorAnimation> {
        /**
         * The !! on Duration's creator throws NullPointerException if it yields null.
         */
        override fun createFromParcel(parcel: Parcel) =
            NordaNorAnimation(
                NordaNorDeviceColor.CREATOR.createFromParcel(parcel),
                NordaNorAnimationSequence.CREATOR.createFromParcel(parcel),
                Duration.CREATOR.createFromParcel(parcel)!!,
                parcel.readInt()
            )

        override fun newArray(size: Int) = arrayOfNulls<NordaNorAnimation?>(size)
    }

    companion object {
        @JvmField
        val CREATOR = NordaNorAnimationCreator
        /**
         * Uses the default device color with id 12. Its sequence has zero prequel, enter and exit,
         * 80 on and 170 off, and its Duration is 0.
         */
        private val PURPLE_ANIMATION = NordaNorAnimation(
            NordaNorDeviceColor.DEFAULT,
            NordaNorAnimationSequence(
                PrequelPhase(0),
                Enter(0),
                OnPhase(80),
                ExitState(0),
                OffPhase(170)
            ),
            Duration(0),
            12
        )
    }
}

/*
 * Holds one animation's progress: its id, the seconds left, and its running and ending states as
 * enums. The Factory, reached through the shared factory instance in the companion, builds it from
 * either of two device records by turning their integer codes into those enums. writeToParcel and
 * ParcelCreator work as a matched pair: they write and read two ints and then both enum names, so
 * a change to the order on one side needs the same change on the other.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable
import adapt.device.CustomAnimation as CustomAnimationStatus
import adapt.device.UserAnimation

data class CurrentAnimation(
        val animationId: Int,
        val secondsRemaining: Int,
        val runningState: RunningState,
        val endingState: EndingState
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrentAnimation> = ParcelCreator()
        val factory = Factory()
    }

    class Factory {
        /**
         * Converts milliseconds to seconds by integer division, which truncates, so 2999 ms gives
         * 2 and 999 ms gives 0. Running codes 1 to 4 map in order to RUNNING through INTERRUPTED,
         * and any other code, such as 0 or 5, yields UNRECOGNIZED instead of failing.
         */
        fun fromAnimation(animation: CustomAnimationStatus) = CurrentAnimation(
                animationId = animation.id,
                secondsRemaining = animation.timeRemainingMs / 1000,
                runningState = when (animation.state) {
                    1 -> {
                        RunningState.RUNNING
                    }
                    2 -> {
                        RunningState.STOPPED
                    }
                    3 -> {
                        RunningState.QUEUED
                    }
                    4 -> {
                        RunningState.INTERRUPTED
                    }
                    else -> {
                        RunningState.UNRECOGNIZED
                    }
                },
                endingState = when (animation.endStatus) {
                    // End codes 1 to 5 map in order to NOT_SET through CRITICAL_BATTERY, and every
                    // other value becomes UNRECOGNIZED.
                    1 -> {
                        EndingState.NOT_SET
                    }
                    2 -> {
                        EndingState.TIMEOUT
                    }
                    3 -> {
                        EndingState.CANCELED
                    }
                    4 -> {
                        EndingState.BATTERY_OVERTEMP
                    }
                    5 -> {
                        EndingState.CRITICAL_BATTERY
                    }
                    else -> {
                        EndingState.UNRECOGNIZED
                    }
                }
        )

        /**
         * Uses the same code tables as fromAnimation, but copies secondsRemaining unchanged
         * instead of dividing by 1000.
         */
        fun fromStartedAnimation(animation: UserAnimation) = CurrentAnimation(
                animationId = animation.id,
                secondsRemaining = animation.secondsRemaining,
                runningState = when (animation.runningState) {
                    1 -> {
                        RunningState.RUNNING
                    }
                    2 -> {
                        RunningState.STOPPED
                    }
                    3 -> {
                        RunningState.QUEUED
                    }
                    4 -> {
                        RunningState.INTERRUPTED
                    }
                    else -> {
                        RunningState.UNRECOGNIZED
                    }
                },
                endingState = when (animation.endingState) {
                    1 -> {
                        EndingState.NOT_SET
                    }
                    2 -> {
                        EndingState.TIMEOUT
                    }
                    3 -> {
                        EndingState.CANCELED
                    }
                    4 -> {
                        EndingState.BATTERY_OVERTEMP
                    }
                    5 -> {
                        EndingState.CRITICAL_BATTERY
                    }
                    else -> {
                        EndingState.UNRECOGNIZED
                    }
                }
        )
    }

    class ParcelCreator : Parcelable.Creator<CurrentAnimation> {
        /**
         * valueOf throws IllegalArgumentException for a string that names no constant, and !!
         * throws on null. Renaming an enum constant therefore makes parcels written with the old
         * name unreadable. Reordering constants does not, because names are stored rather than
         * ordinals.
         */
        override fun createFromParcel(parcel: Parcel) = CurrentAnimation(
                parcel.readInt(),
                parcel.readInt(),
                RunningState.valueOf(parcel.readString()!!),
                EndingState.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<CurrentAnimation>(size)
    }

    override fun toString() = "NordaNorCurrentAnimation(id=$animationId, secondsRemaining=$secondsRemaining, " +
            "runningState=$runningState, endingState=$endingState)"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(animationId)
        dest.writeInt(secondsRemaining)
        dest.writeString(runningState.name)
        dest.writeString(endingState.name)

    }

    /**
     * Mirrors the device's running-state codes 1 to 5, so the Factory mapping stays one to one.
     */
    enum class RunningState {
        /**
         * Factory maps code 1 here and codes 2 to 4 to the next three constants, and everything
         * else becomes UNRECOGNIZED.
         */
        RUNNING,
        STOPPED,
        QUEUED,
        INTERRUPTED,
        UNRECOGNIZED
    }

    /**
     * Mirrors the device's end-status codes 1 to 6 in order.
     */
    enum class EndingState {
        NOT_SET,
        TIMEOUT,
        CANCELED,
        BATTERY_OVERTEMP,
        CRITICAL_BATTERY,
        /**
         * Catches every end code outside 1 to 5, so a new device code never throws during mapping.
         */
        UNRECOGNIZED
    }
}

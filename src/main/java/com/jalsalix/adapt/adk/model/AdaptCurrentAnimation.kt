/*
 * Parcelable snapshot of an animation's id, remaining seconds and two status enums. The two ints
 * go first, then both enums as their constant names, and createFromParcel reads them back in that
 * order. isRunning derives an activity flag from the running state and the remaining time.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable

data class AdaptCurrentAnimation(
    val id: Int,
    val secondsRemaining: Int,
    val runningState: AdaptRunningState,
    val endingState: AnimationEndingState
) : Parcelable {

    /**
     * Only RUNNING, QUEUED or INTERRUPTED count, and only while secondsRemaining is above zero:
     * RUNNING with 0 seconds gives false, QUEUED with 5 gives true.
     */
    fun isRunning(): Boolean = (runningState == AdaptRunningState.RUNNING || runningState == AdaptRunningState.QUEUED ||
        runningState == AdaptRunningState.INTERRUPTED) && secondsRemaining > 0

    enum class AdaptRunningState {
        RUNNING, STOPPED, QUEUED, INTERRUPTED, UNRECOGNIZED
    }

    enum class AnimationEndingState {
        NOT_SET, TIMEOUT, CANCELED, BATTERY_OVERTEMP, CRITICAL_BATTERY, UNRECOGNIZED
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(secondsRemaining)
        out.writeString(runningState.name)
        out.writeString(endingState.name)
    }

    companion object CREATOR : Parcelable.Creator<AdaptCurrentAnimation> {
        override fun createFromParcel(parcel: Parcel): AdaptCurrentAnimation {
            // valueOf throws IllegalArgumentException for a name not in the enum, and !! throws if
            // the string read is null.
            return AdaptCurrentAnimation(
                parcel.readInt(),
                parcel.readInt(),
                AdaptRunningState.valueOf(parcel.readString()!!),
                AnimationEndingState.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<AdaptCurrentAnimation?> = arrayOfNulls(size)
    }
}

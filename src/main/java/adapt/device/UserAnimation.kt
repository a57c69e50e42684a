/*
 * Status record for one animation, built from an AnimationStatus message with its remaining time
 * in seconds, plus a derived isRunning flag. State and end status are Int codes. hashCode passes
 * them through EnumCodes.hashCodeOf and toString shows their names. The parcel carries them as
 * helper-produced strings that the parse helpers turn back into codes.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.widget.EndStatusAndSlotNames
import app.ripley.RunningStateHelper
import device.telemetry.AnimationStatus
import enums.EnumUnboxing as EnumCodes

data class UserAnimation(val id: Int, val secondsRemaining: Int, val runningState: Int, val endingState: Int): Parcelable {
  // Running-state codes 1 and 3 count as running.
  val isRunning = runningState == 1 || runningState == 3

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = result * 31 + secondsRemaining.hashCode()
    result = result * 31 + EnumCodes.hashCodeOf(runningState)
    result = result * 31 + EnumCodes.hashCodeOf(endingState)
    return result
  }

  override fun toString() =
      "UserAnimation(id=$id, secondsRemaining=$secondsRemaining, runningState=${RunningStateHelper.stateNameOrNull(runningState)}, endingState=${EndStatusAndSlotNames.endStatusName(endingState)})"

  override fun writeToParcel(out: Parcel, flags: Int) = out.run {
    writeInt(id)
    writeInt(secondsRemaining)
    writeString(RunningStateHelper.stateName(runningState))
    writeString(EndStatusAndSlotNames.endStatusToParcel(endingState))
  }

  override fun describeContents() = 0

  companion object {
    @JvmField val CREATOR = object: Parcelable.Creator<UserAnimation> {
      override fun newArray(size: Int) = arrayOfNulls<UserAnimation>(size)
      override fun createFromParcel(source: Parcel) = source.run {
        UserAnimation(readInt(), readInt(), RunningStateHelper.fromStateName(readString()), EndStatusAndSlotNames.parseEndStatus(readString()))
      }
    }

    /**
     * Shifts each enum ordinal n to code n + 1. Ordinals beyond 4 for state or beyond 5 for end
     * status throw NoWhenBranchMatchedException.
     */
    fun fromSpec(spec: AnimationStatus): UserAnimation = with(spec) {
      // Maps the message's enum order onto this class's state codes.
      UserAnimation(
              animationId,
              timeRemainingSec,
              when (state.ordinal) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                else -> throw NoWhenBranchMatchedException()
              },
              when (endStatus.ordinal) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                else -> throw NoWhenBranchMatchedException()
              })
    }
  }
}

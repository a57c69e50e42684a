/*
 * Describes one animation's status, keeping its running state and end status as Int codes.
 * hashCode feeds those two codes through EnumCodes.hashCodeOf, and toString prints their names.
 * Parcelling writes them as strings from the helper objects, and the matching parse helpers turn
 * them back into codes on read. fromSpec builds an instance from an AnimationStatus2 message.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.widget.EndStatusAndSlotNames
import app.ripley.RunningStateHelper
import device.telemetry.AnimationStatus2
import enums.EnumUnboxing as EnumCodes

data class CustomAnimation(val id: Int, val timeRemainingMs: Int, val state: Int, val endStatus: Int): Parcelable {
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = result * 31 + timeRemainingMs.hashCode()
    result = result * 31 + EnumCodes.hashCodeOf(state)
    result = result * 31 + EnumCodes.hashCodeOf(endStatus)
    return result
  }

  override fun toString() =
      "CustomAnimation(id=$id, timeRemainingMs=$timeRemainingMs, state=${RunningStateHelper.stateNameOrNull(state)}, endStatus=${EndStatusAndSlotNames.endStatusName(endStatus)})"

  override fun writeToParcel(out: Parcel, flags: Int) = out.run {
    writeInt(id)
    writeInt(timeRemainingMs)
    writeString(RunningStateHelper.stateName(state))
    writeString(EndStatusAndSlotNames.endStatusToParcel(endStatus))
  }

  override fun describeContents() = 0

  companion object {
    @JvmField val CREATOR = object: Parcelable.Creator<CustomAnimation> {
      override fun newArray(size: Int) = arrayOfNulls<CustomAnimation>(size)
      override fun createFromParcel(source: Parcel) = source.run {
        // Reads in write order: two ints, then the state string, then the end-status string.
        CustomAnimation(readInt(), readInt(), RunningStateHelper.fromStateName(readString()), EndStatusAndSlotNames.parseEndStatus(readString()))
      }
    }

    /**
     * Each ordinal n becomes code n + 1, so state ordinal 2 gives 3. State accepts ordinals 0 to 4
     * and end status 0 to 5; any other ordinal throws NoWhenBranchMatchedException.
     */
    fun fromSpec(spec: AnimationStatus2) = with(spec) {
      // Maps the message's enum order onto this class's state codes.
      CustomAnimation(
              id,
              timeRemainingMs,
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

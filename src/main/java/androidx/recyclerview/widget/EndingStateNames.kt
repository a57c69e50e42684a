package androidx.recyclerview.widget

import androidx.appcompat.widget.EndStatusAndSlotNames

/**
 * The app's enum helpers: a user animation's ending state has the same codes and
 * names as a custom animation's end status.
 */
object EndingStateNames {
    @JvmStatic
    fun endingStateName(endingState: Int): String = EndStatusAndSlotNames.endStatusName(endingState)

    @JvmStatic
    fun endingStateToParcel(endingState: Int): String = EndStatusAndSlotNames.endStatusToParcel(endingState)

    @JvmStatic
    fun parseEndingState(name: String?): Int = EndStatusAndSlotNames.parseEndStatus(name)
}

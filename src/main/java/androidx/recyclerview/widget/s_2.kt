package androidx.recyclerview.widget

import androidx.appcompat.widget.EndStatusAndSlotNames

/**
 * The app's enum helpers under R8's name: a user animation's ending state has the same codes and
 * names as a custom animation's end status.
 */
object s_2 {
    @JvmStatic
    fun e(endingState: Int): String = EndStatusAndSlotNames.endStatusName(endingState)

    @JvmStatic
    fun c(endingState: Int): String = EndStatusAndSlotNames.endStatusToParcel(endingState)

    @JvmStatic
    fun h(name: String?): Int = EndStatusAndSlotNames.parseEndStatus(name)
}

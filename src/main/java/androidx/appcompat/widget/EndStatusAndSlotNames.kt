package androidx.appcompat.widget

import com.jalsalix.adapt.adk.model.AdaptCurrentAnimation

/**
 * The app's enum helpers: a custom animation's end status is kept as the code of
 * its ending state (1 for the first constant); a user animation's ending state has the same codes and names.
 */
object EndStatusAndSlotNames {
    /** The end status's name, or "null" for a code that names none. */
    @JvmStatic
    fun endStatusName(endStatus: Int): String = AdaptCurrentAnimation.AnimationEndingState.values().getOrNull(endStatus - 1)?.name ?: "null"

    @JvmStatic
    fun endStatusToParcel(endStatus: Int): String = AdaptCurrentAnimation.AnimationEndingState.values()[endStatus - 1].name

    @JvmStatic
    fun parseEndStatus(name: String?): Int = AdaptCurrentAnimation.AnimationEndingState.valueOf(requireNotNull(name) { "Name is null" }).ordinal + 1

    /** The name of an image slot (1 MCU, 2 BLE, 3 CAPSENSE), or "null" for a code that names none. */
    @JvmStatic
    fun slotName(slot: Int): String = when (slot) {
        1 -> "MCU"
        2 -> "BLE"
        3 -> "CAPSENSE"
        else -> "null"
    }
}

/*
 * Opens the gesture tutorial with isForResult set and passes two booleans as extras. The secondary
 * constructor is the shortcut that fixes accessedFromIntro to true.
 */
package app.navigation

import android.content.Intent
import com.jalsalix.adapt.ui.gestures.GesturesTutorialActivity

data class GesturesTutorialDestination(
    val accessedFromIntro: Boolean = false,
    val isDoubleTabGestureEnabled: Boolean = true,
): NavigationDestination<GesturesTutorialActivity>(GesturesTutorialActivity::class.java, isForResult = true) {
    // Opened from the gesture intro
    constructor(isDoubleTabGestureEnabled: Boolean) : this(true, isDoubleTabGestureEnabled)

    /**
     * These key strings must match the keys the tutorial screen reads. Both values are always
     * written, so the defaults (false and true) reach it when nothing is given.
     */
    override fun prepareIntent(intent: Intent) {
        intent.putExtra("extra_gesture_tutorial_accessed_from_intro", accessedFromIntro)
        intent.putExtra("PREVIOUS_GESTURE_DOUBLE_TAP_STATE", isDoubleTabGestureEnabled)
    }

    override fun toString() =
        "GesturesTutorialDoNavigate(accessedFromIntro=$accessedFromIntro, isDoubleTabGestureEnabled=$isDoubleTabGestureEnabled)"
}

/*
 * Opens the PelsaLia screen with the unlace gesture flag as an extra and asks for the origin
 * screen to be finished.
 */
package app.navigation

import android.content.Intent
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity

data class PelsaLiaDestination(
    val unlaceGestureOn: Boolean = false,
) : NavigationDestination<PelsaLiaActivity>(PelsaLiaActivity::class.java) {

    // Not part of equals, hashCode and toString
    val newTask: Boolean = true

    override fun prepareIntent(intent: Intent) {
        intent.putExtra("extra_unlace_gesture_on", unlaceGestureOn)
    }

    /**
     * newTask is fixed at true and has no setter, so this always returns true.
     */
    override fun shouldFinishOrigin(): Boolean = newTask

    override fun toString() =
        "PelsaLiaDoNavigate(unlaceGestureOn=$unlaceGestureOn)"
}

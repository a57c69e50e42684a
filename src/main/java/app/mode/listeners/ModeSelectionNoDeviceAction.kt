/*
 * When invoked, logs "No Device Found" followed by the simple class name of the held selection
 * activity, using string interpolation.
 */
package app.mode.listeners

import app.logging.Logger3
import com.jalsalix.adapt.ui.modes.ModeSelectionActivity

class ModeSelectionNoDeviceAction(private val activity : ModeSelectionActivity) : () -> Unit {

    override fun invoke() {
        Logger3.logInfo("No Device Found : ${activity.javaClass.simpleName}")
    }
}

/*
 * When invoked, logs "No Device Found" followed by the simple class name of the held rename
 * activity.
 */
package app.mode.listeners

import app.logging.Logger3
import com.jalsalix.adapt.ui.modes.ModeRenameActivity

class ModeRenameNoDeviceAction(private val activity : ModeRenameActivity) : () -> Unit {

    override fun invoke() {
        Logger3.logInfo("No Device Found : " + activity.javaClass.simpleName)
    }
}

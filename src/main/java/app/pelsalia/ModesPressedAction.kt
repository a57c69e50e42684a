/*
 * Function object that logs a "Pressed: Modes" breadcrumb and then navigates the activity to the
 * mode selection destination.
 */
package app.pelsalia

import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import app.navigation.ModeSelectionDestination
import app.logging.Logger3

class ModesPressedAction(private val activity: PelsaLiaActivity) : () -> Unit {
    override fun invoke() {
        Logger3.instance.logBreadcrumb("Pressed: Modes")
        ModeSelectionDestination.navigate(activity)
    }
}

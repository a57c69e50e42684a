/*
 * Function object that logs a "Pressed: Lights" breadcrumb and then navigates the activity to
 * DorriMexDestination.
 */
package app.pelsalia

import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import app.navigation.DorriMexDestination
import app.logging.Logger3

class LightsPressedAction(private val activity: PelsaLiaActivity) : () -> Unit {
    override fun invoke() {
        Logger3.instance.logBreadcrumb("Pressed: Lights")
        DorriMexDestination.navigate(activity)
    }
}

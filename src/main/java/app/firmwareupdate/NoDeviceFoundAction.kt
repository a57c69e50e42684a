/*
 * Action that only logs a breadcrumb naming the activity's runtime class; it changes no state.
 */
package app.firmwareupdate

import app.logging.Logger3
import com.jalsalix.adapt.ui.settings.ShoeProfileActivity

class NoDeviceFoundAction(private val activity: ShoeProfileActivity) : () -> Unit {
    override fun invoke() {
        Logger3.instance.logBreadcrumb("No Device Found : ${activity::class.java.simpleName}")
    }
}

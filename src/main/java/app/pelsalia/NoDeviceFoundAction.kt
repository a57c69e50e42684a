/*
 * Function object that only logs a "No Device Found" breadcrumb tagged with the activity's simple
 * class name.
 */
package app.pelsalia

import app.logging.Logger3
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity

class NoDeviceFoundAction(private val activity: PelsaLiaActivity) : () -> Unit{
    override fun invoke() {
        Logger3.instance.logBreadcrumb("No Device Found : " + activity.javaClass.simpleName)
    }
}

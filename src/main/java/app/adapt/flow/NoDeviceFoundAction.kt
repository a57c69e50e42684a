/*
 * Callback that, when invoked, only logs a breadcrumb naming the given activity's runtime class.
 */
package app.adapt.flow

import app.logging.Logger3
import com.jalsalix.adapt.ui.FindYourFitActivity

class NoDeviceFoundAction(private val activity: FindYourFitActivity): ()-> Unit {
    override fun invoke() {
        Logger3.logBreadcrumb("No Device Found : " + activity.javaClass.simpleName)
    }
}

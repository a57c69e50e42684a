/*
 * Function object that, when invoked, navigates the given activity to the battery state
 * destination.
 */
package app.pelsalia

import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import app.navigation.BatteryStateDestination

class BatteryStateAction(private val activity: PelsaLiaActivity) : () -> Unit {
    override fun invoke() {
        BatteryStateDestination.navigate(activity)
    }
}

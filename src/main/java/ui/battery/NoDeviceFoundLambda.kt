/*
 * Callback that logs the host activity's simple class name when no device is found.
 */
package ui.battery

import app.logging.Logger3
import com.jalsalix.adapt.ui.battery.BatteryStateActivity

class NoDeviceFoundLambda(private val activity: BatteryStateActivity) : () -> Unit {
    override fun invoke() {
        Logger3.instance.send("No Device Found : ${activity::class.java.simpleName}")
    }

}

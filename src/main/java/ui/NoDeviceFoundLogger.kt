/*
 * Callback that sends a no-device-found message, tagged with the gestures activity's simple class
 * name, through JsonUtil.
 */
package ui

import com.jalsalix.adapt.ui.gestures.GesturesActivity
import app.logging.Logger3
import app.json.JsonUtil

class NoDeviceFoundLogger(val activity: GesturesActivity) : () -> Unit {
    override fun invoke() {
        JsonUtil.send("No Device Found : ", activity.javaClass.simpleName, Logger3.instance)
    }
}

/*
 * Callback that, when invoked, logs a no-device-found message with the activity's simple class
 * name.
 */
package app.lighting

import app.json.JsonUtil
import app.logging.Logger3
import com.jalsalix.adapt.ui.lighting.LightingEffectsActivity

class NoDeviceFoundAction (private val activity: LightingEffectsActivity) : () -> Unit {

    override fun invoke() {
        JsonUtil.send("No Device Found : ", activity.javaClass.simpleName, Logger3)
    }
}

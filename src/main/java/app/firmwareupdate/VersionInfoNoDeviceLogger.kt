/*
 * A zero-argument action that, when invoked, sends a "No Device Found" message with the
 * SettingsVersionInfoActivity's simple class name to Logger3 through JsonUtil.
 */
package app.firmwareupdate

import app.json.JsonUtil
import app.logging.Logger3
import com.jalsalix.adapt.ui.settings.SettingsVersionInfoActivity

class VersionInfoNoDeviceLogger(
    private val activity: SettingsVersionInfoActivity
) : Function0<Unit> {
    override fun invoke() {
        JsonUtil.send(
            "No Device Found : ", activity.javaClass.simpleName,
            Logger3
        )
    }
}

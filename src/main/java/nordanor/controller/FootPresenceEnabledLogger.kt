/*
 * Callback that writes a not-connected error's message to the app logger under the foot presence
 * sensor enabled result tag.
 */
package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import core.AppContext

object FootPresenceEnabledLogger : (NordaNorDeviceNotConnectedError) -> Unit {
    override fun invoke(result: NordaNorDeviceNotConnectedError) {
        AppContext.logger().log("NordaNor>FootPresenceSensorEnabledResult",result.message)
    }
}

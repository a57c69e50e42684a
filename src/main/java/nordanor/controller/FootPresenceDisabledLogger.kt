/*
 * Callback that writes a not-connected error's message to the app logger under the foot presence
 * sensor disable result tag.
 */
package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import core.AppContext

object FootPresenceDisabledLogger : (NordaNorDeviceNotConnectedError) -> Unit {
    override fun invoke(result: NordaNorDeviceNotConnectedError) {
        AppContext.logger().log("NordaNor>FootPresenceSensorDisableResult",result.message)
    }
}

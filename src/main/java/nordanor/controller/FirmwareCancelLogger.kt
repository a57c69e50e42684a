/*
 * Logs a not-connected error's message under the NordaNor>FirmwareCancelPushResult tag, and the
 * error is not rethrown.
 */
package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import core.AppContext

object FirmwareCancelLogger : (NordaNorDeviceNotConnectedError) -> Unit {

    override fun invoke(error: NordaNorDeviceNotConnectedError) {
        AppContext.logger().info("NordaNor>FirmwareCancelPushResult", error.message)
    }
}

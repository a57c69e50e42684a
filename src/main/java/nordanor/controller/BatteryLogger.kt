package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import core.AppContext

/**
 * Stateless singleton that logs not-connected errors at error level under
 * NordaNor>BatteryGetResult.
 */
object BatteryLogger : (NordaNorDeviceNotConnectedError) -> Unit {
    override fun invoke(error: NordaNorDeviceNotConnectedError) {
        AppContext.logger().error("NordaNor>BatteryGetResult", error.message)
    }

}

package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import core.AppContext

/**
 * Stateless singleton that logs not-connected errors at error level under NordaNor>ledBlinkResult.
 */
object LedBlinkLogger : (NordaNorDeviceNotConnectedError) -> Unit {
    override fun invoke(error: NordaNorDeviceNotConnectedError) {
        AppContext.logger().error("NordaNor>ledBlinkResult", error.message)
    }

}

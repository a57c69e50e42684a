package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import core.AppContext

/**
 * Stateless singleton that logs not-connected errors at error level under NordaNor>GetColor.
 */
object ColorLogger : (NordaNorDeviceNotConnectedError) -> Unit {
    override fun invoke(error: NordaNorDeviceNotConnectedError) {
        AppContext.logger().error("NordaNor>GetColor", error.message)
    }

}

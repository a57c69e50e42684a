package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import core.AppContext

/**
 * Logs the error message under a tag made of "NordaNor>" and the given text.
 */
class NordaNorLogLambda(val text: String) : (NordaNorDeviceNotConnectedError) -> Unit {
    override fun invoke(error: NordaNorDeviceNotConnectedError) {
        AppContext.logger().log("NordaNor>$text", error.message)
    }
}

/*
 * Singleton handler that logs a not-connected error's message under the NordaNor>CurrentPosition
 * label.
 */
package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import app.logging.Logger3 as Diagnostics

object CurrentPositionLogger : (NordaNorDeviceNotConnectedError) -> Unit by {
    Diagnostics.getInstance().log("NordaNor>CurrentPosition", it.message)
}

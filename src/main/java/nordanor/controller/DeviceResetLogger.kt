/*
 * Singleton handler that logs a not-connected error's message under NordaNor>DeviceReset.
 */
package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import app.logging.Logger3 as Diagnostics

object DeviceResetLogger : (NordaNorDeviceNotConnectedError) -> Unit by {
    Diagnostics.getInstance().log("NordaNor>DeviceReset", it.message)
}

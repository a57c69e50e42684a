/*
 * Singleton handler that logs a not-connected error's message under NordaNor>SerialNumber.
 */
package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import app.logging.Logger3 as Diagnostics

object SerialNumberLogger : (NordaNorDeviceNotConnectedError) -> Unit by {
    Diagnostics.getInstance().log("NordaNor>SerialNumber", it.message)
}

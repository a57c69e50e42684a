/*
 * Singleton handler that logs a not-connected error's message under the NordaNor>LaceTightenResult
 * label.
 */
package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import app.logging.Logger3 as Diagnostics

object LaceTightenResultLogger : (NordaNorDeviceNotConnectedError) -> Unit by {
    Diagnostics.getInstance().log("NordaNor>LaceTightenResult", it.message)
}

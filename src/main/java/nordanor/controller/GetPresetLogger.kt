/*
 * Singleton handler that logs a not-connected error's message under NordaNor>GetPreset.
 */
package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import app.logging.Logger3 as Diagnostics

object GetPresetLogger : (NordaNorDeviceNotConnectedError) -> Unit by {
    Diagnostics.getInstance().log("NordaNor>GetPreset", it.message)
}

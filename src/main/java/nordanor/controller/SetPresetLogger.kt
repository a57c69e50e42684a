/*
 * Singleton handler that logs a not-connected error's message under NordaNor>SetPreset.
 */
package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import app.logging.Logger3 as Diagnostics

object SetPresetLogger : (NordaNorDeviceNotConnectedError) -> Unit by {
    Diagnostics.getInstance().log("NordaNor>SetPreset", it.message)
}

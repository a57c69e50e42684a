package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import diagnostics.Diagnostics

/**
 * Called with a not-connected error; logs its message under the DeviceReset diagnostics tag.
 */
object DeviceResetLogger : (NordaNorDeviceNotConnectedError) -> Unit by {
    Diagnostics.getInstance().log("NordaNor>DeviceReset", it.message)
}

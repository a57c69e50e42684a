package nordanor.controller2

import app.syvabex.NordaNorResult
import app.syvabex.RequestError

/**
 * A device's yes or no: [stateSuccess] is reported when it said yes, [stateError] when it said no.
 */
fun notifyResult(
    controller: NordaNorDeviceController,
    success: Boolean,
    stateSuccess: NordaNorResult,
    stateError: RequestError
) {
    if (success) controller.reportResult(stateSuccess) else controller.reportError(stateError)
}

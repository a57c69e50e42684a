package nordanor.controller2

import app.syvabex.NordaNor
import app.syvabex.RequestError

/**
 * Tells the other apps of an error of this app's request, as AuthStateUpdater tells them of results.
 */
class ErrorReporter(
    val controller: NordaNorDeviceController,
    val error: RequestError,
) : () -> Unit {
    override fun invoke() {
        controller.connectionStore.invoke(NordaNor.application, controller.deviceId, IntentResultProvider(error))
    }
}

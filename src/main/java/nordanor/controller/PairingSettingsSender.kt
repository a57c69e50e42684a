/*
 * Sends a diagnostics command through the given KitController for the identifier held by the
 * stored NordaNorIdentifierShoe.
 */
package nordanor.controller

import nordanor.controller2.KitController
import app.syvabex.SessionDownloadStopRequest

class PairingSettingsSender(
    private val context: NordaNorIdentifierShoe,
    private val deviceSettings: SessionDownloadStopRequest
) : (KitController) -> Unit {
    override fun invoke(kitController: KitController) {
        // The identifier is read on each invoke, not captured at construction.
        val deviceId = context.identifier
        kitController.sendDiagnostics(deviceId)
    }
}

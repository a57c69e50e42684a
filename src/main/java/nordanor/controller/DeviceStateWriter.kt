/*
 * Sends a power command through the given KitController, using the identifier from the stored
 * NordaNorIdentifierShoe.
 */
package nordanor.controller

import nordanor.controller2.KitController
import app.syvabex.SessionResumeRequest

class DeviceStateWriter(
    private val state: NordaNorIdentifierShoe,
    private val deviceRequest: SessionResumeRequest
) : (KitController) -> Unit {
    override fun invoke(kitController: KitController) {
        kitController.sendPowerCommand(state.identifier)
    }
}

/*
 * Sends an extended command through the given KitController, using the identifier from the stored
 * NordaNorIdentifierShoe.
 */
package nordanor.controller

import nordanor.controller2.KitController
import app.syvabex.SessionPauseRequest

class StateWriter(
    private val state: NordaNorIdentifierShoe,
    private val deviceRequest: SessionPauseRequest
) : (KitController) -> Unit {
    override fun invoke(kitController: KitController) {
        kitController.sendExtended(state.identifier)
    }
}

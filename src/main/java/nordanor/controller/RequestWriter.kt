/*
 * Forwards the stored NordaNorIdentifierShoe's identifier to the given KitController's
 * sendUpdateMode.
 */
package nordanor.controller

import nordanor.controller2.KitController
import app.syvabex.SessionGetRequest

class RequestWriter(
    private val request: SessionGetRequest,
    private val kit: NordaNorIdentifierShoe
) : (KitController) -> Unit {
    override fun invoke(kitController: KitController) {
        // updateMode holds the kit's identifier, and that identifier is the value sendUpdateMode
        // receives.
        val updateMode = kit.identifier
        kitController.sendUpdateMode(updateMode)
    }
}

/*
 * Function object that, when invoked with a KitController, sends a sync command for the identifier
 * of the shoe it was built with.
 */
package nordanor.controller

import nordanor.controller2.KitController
import app.syvabex.SessionStopRequest

class FirmwareStateLambda(private val device: NordaNorIdentifierShoe,
                          private val request: SessionStopRequest) :  (KitController) -> Unit {
    override fun invoke(kit: KitController) {
        kit.sendSync(device.identifier)
    }
}

/*
 * Command object that, invoked with a KitController, sends a reset for the wrapped shoe's
 * identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class ResetDeviceLambda(private val device: NordaNorIdentifierShoe
) :  (KitController) -> Unit {
    override fun invoke(kit: KitController) {
        kit.sendReset(device.identifier)
    }
}

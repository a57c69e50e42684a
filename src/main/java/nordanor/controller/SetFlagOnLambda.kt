/*
 * Command object that, invoked with a KitController, calls setEnabled with true for the wrapped
 * shoe's identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class SetFlagOnLambda(private val device: NordaNorIdentifierShoe
) :  (KitController) -> Unit {
    override fun invoke(kit: KitController) {
        kit.setEnabled(device.identifier, true)
    }
}

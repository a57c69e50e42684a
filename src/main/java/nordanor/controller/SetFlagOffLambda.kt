/*
 * Command object that, invoked with a KitController, calls setEnabled with false for the wrapped
 * shoe's identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class SetFlagOffLambda(private val device: NordaNorIdentifierShoe
) :  (KitController) -> Unit {
    override fun invoke(kit: KitController) {
        kit.setEnabled(device.identifier, false)
    }
}

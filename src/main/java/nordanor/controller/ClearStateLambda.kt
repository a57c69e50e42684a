/*
 * Command object that, given a KitController, sends a calibration for the wrapped shoe's
 * identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class ClearStateLambda(private val device: NordaNorIdentifierShoe
) :  (KitController) -> Unit {
    override fun invoke(kit: KitController) {
        kit.sendCalibration(device.identifier)
    }
}

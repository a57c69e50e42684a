/*
 * Given a KitController, calls sendWithResult with the device's identifier and the absolute lacing
 * option.
 */
package nordanor.controller

import nordanor.controller2.KitController
import app.adapt.kit.LacingValue

class ApplyOptionAction(
    val device: NordaNorIdentifierShoe,
    val option: LacingValue.Absolute,
) : (KitController) -> Unit by {
    it.sendWithResult(device.identifier, option)
}

/*
 * Given a KitController, calls sendPing with the device's identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class ResetDeviceAction(val device: NordaNorIdentifierShoe) : (KitController) -> Unit by {
    it.sendPing(device.identifier)
}

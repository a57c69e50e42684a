/*
 * Given a KitController, calls sendReboot with the device's identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class ApplyDeviceAction(val device: NordaNorIdentifierShoe) : (KitController) -> Unit by {
    it.sendReboot(device.identifier)
}

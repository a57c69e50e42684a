/*
 * Given a KitController, calls sendNotify with the device's identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class ReadDeviceAction(val device: NordaNorIdentifierShoe) : (KitController) -> Unit by {
    it.sendNotify(device.identifier)
}

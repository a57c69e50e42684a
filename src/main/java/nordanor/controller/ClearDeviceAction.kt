/*
 * Given a KitController, calls sendStart with the device's identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class ClearDeviceAction(val device: NordaNorIdentifierShoe) : (KitController) -> Unit by {
    it.sendStart(device.identifier)
}

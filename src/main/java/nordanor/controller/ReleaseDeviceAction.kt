/*
 * Given a KitController, calls sendSensorCommand with the device's identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class ReleaseDeviceAction(val device: NordaNorIdentifierShoe) : (KitController) -> Unit by {
    it.sendSensorCommand(device.identifier)
}

package nordanor.controller

import nordanor.controller2.KitController

/**
 * Given a KitController, calls sendSelfTest with the device's identifier.
 */
class SyncDeviceAction(val device: NordaNorIdentifierShoe) : (KitController) -> Unit by {
    it.sendSelfTest(device.identifier)
}

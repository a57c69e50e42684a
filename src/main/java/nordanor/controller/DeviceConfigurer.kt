/*
 * Given a KitController, calls sendBatch once with the device's identifier and all of the preset's
 * gestureConfigurations.
 */
package nordanor.controller

import nordanor.controller2.KitController
import app.syvabex.GestureConfigurationSetRequest

class DeviceConfigurer(
    val device: NordaNorIdentifierShoe,
    val preset: GestureConfigurationSetRequest,
) : (KitController) -> Unit by {
    it.sendBatch(device.identifier, preset.gestureConfigurations)
}

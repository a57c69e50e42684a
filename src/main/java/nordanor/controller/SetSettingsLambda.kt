/*
 * Holds a shoe and a NordaNorDeviceColor; invoking it with a KitController calls bindListener with
 * the identifier and that color.
 */
package nordanor.controller

import nordanor.controller2.KitController
import app.adapt.kit.NordaNorDeviceColor

class SetSettingsLambda(
    val shoe: NordaNorIdentifierShoe,
    val settings: NordaNorDeviceColor
) : (KitController) -> Unit {
    override fun invoke(client: KitController) {
        client.bindListener(shoe.identifier, settings)
    }

}

/*
 * Applies to a kit controller by sending the stored absolute lacing value asynchronously for the
 * stored shoe identifier; the value is fixed at construction.
 */
package nordanor.controller

import nordanor.controller2.KitController
import app.adapt.kit.LacingValue

internal class SideSettingConfigurer(
    private val state: NordaNorIdentifierShoe,
    private val mode: LacingValue.Absolute
) : (KitController) -> Unit by { kit ->
    kit.sendAsync(state.identifier, mode)
}

/*
 * Applies to a kit controller by sending a version check for the stored shoe identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

internal class ResetSideConfigurer(
    private val state: NordaNorIdentifierShoe
) : (KitController) -> Unit by { kit ->
    kit.sendVersionCheck(state.identifier)
}

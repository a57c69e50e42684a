/*
 * Applies to a kit controller by sending a pause for the stored shoe identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

internal class ReleaseSideConfigurer(
    private val state: NordaNorIdentifierShoe
) : (KitController) -> Unit by { kit ->
    kit.sendPause(state.identifier)
}

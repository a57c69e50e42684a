/*
 * Applies to a kit controller by asking it to connect using the stored shoe identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

internal class SideConfigurer(
    private val identifierShoe: NordaNorIdentifierShoe
) : (KitController) -> Unit by { kit ->
    kit.connect(identifierShoe.identifier)
}

/*
 * Applies to a kit controller by sending the animation from the stored start request together with
 * the shoe identifier. Only the animation field of the request is passed on.
 */
package nordanor.controller

import nordanor.controller2.KitController
import app.syvabex.AnimationStartRequest

internal class SideValueConfigurer(
    private val state: NordaNorIdentifierShoe,
    private val settings: AnimationStartRequest
) : (KitController) -> Unit by { kit ->
    kit.sendWithOptions(state.identifier, settings.animation)
}

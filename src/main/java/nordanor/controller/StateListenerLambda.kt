/*
 * Holds a shoe; invoking it with a KitController calls sendUpdateMode with its identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class StateListenerLambda(
    val shoe: NordaNorIdentifierShoe,
) : (KitController) -> Unit {
    override fun invoke(client: KitController) {
        client.sendUpdateMode(shoe.identifier)
    }

}

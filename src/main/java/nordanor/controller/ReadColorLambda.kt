/*
 * Holds a shoe; invoking it with a KitController sends a reset for its identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class ReadColorLambda(val shoe: NordaNorIdentifierShoe) : (KitController) -> Unit {
    override fun invoke(client: KitController) {
        client.sendReset(shoe.identifier)
    }

}

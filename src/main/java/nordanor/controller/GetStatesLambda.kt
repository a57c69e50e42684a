/*
 * Holds a shoe; invoking it with a KitController sends an abort for its identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class GetStatesLambda(val shoe: NordaNorIdentifierShoe) : (KitController) -> Unit {
    override fun invoke(client: KitController) {
        client.sendAbort(shoe.identifier)
    }

}

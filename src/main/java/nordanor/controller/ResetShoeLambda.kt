/*
 * Holds a shoe; invoking it with a KitController calls sendIdentify with its identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class ResetShoeLambda(val shoe: NordaNorIdentifierShoe) : (KitController) -> Unit {
    override fun invoke(client: KitController) {
        client.sendIdentify(shoe.identifier)
    }

}

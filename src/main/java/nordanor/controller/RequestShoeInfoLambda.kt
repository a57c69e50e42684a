/*
 * Holds a shoe; invoking it with a KitController calls sendConfig with its identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class RequestShoeInfoLambda(val shoe: NordaNorIdentifierShoe) : (KitController) -> Unit {
    override fun invoke(client: KitController) {
        client.sendConfig(shoe.identifier)
    }

}

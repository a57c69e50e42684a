/*
 * Holds a shoe; invoking it with a KitController sends a heartbeat for its identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class ConnectShoeLambda(val shoe: NordaNorIdentifierShoe) : (KitController) -> Unit {
    override fun invoke(client: KitController) {
        client.sendHeartbeat(shoe.identifier)
    }

}

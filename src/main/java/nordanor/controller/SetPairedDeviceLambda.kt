/*
 * Holds a shoe; invoking it with a KitController calls setShoeMode with its identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class SetPairedDeviceLambda(val shoe: NordaNorIdentifierShoe) : (KitController) -> Unit {
    override fun invoke(client: KitController) {
        client.setShoeMode(shoe.identifier)
    }

}

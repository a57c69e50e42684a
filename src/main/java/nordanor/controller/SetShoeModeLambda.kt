/*
 * Holds a shoe; invoking it with a KitController calls resetShoe with its identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class SetShoeModeLambda(val shoe: NordaNorIdentifierShoe) : (KitController) -> Unit {
    override fun invoke(client: KitController) {
        client.resetShoe(shoe.identifier)
    }

}

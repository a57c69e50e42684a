/*
 * Holds a shoe; invoking it with a KitController calls stopScan with its identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController

class MoveToPositionLambda(
    val shoe: NordaNorIdentifierShoe,
) : (KitController) -> Unit {
    override fun invoke(client: KitController) {
        client.stopScan(shoe.identifier)
    }

}

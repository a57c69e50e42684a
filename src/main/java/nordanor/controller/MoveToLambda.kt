package nordanor.controller

import nordanor.controller2.KitController

/**
 * Calls sendRecalibrate with the wrapped identifier on the controller it is invoked with.
 */
class MoveToLambda(
    val shoe: NordaNorIdentifierShoe,
) : (KitController) -> Unit {
    override fun invoke(client: KitController) {
        client.sendRecalibrate(shoe.identifier)
    }

}

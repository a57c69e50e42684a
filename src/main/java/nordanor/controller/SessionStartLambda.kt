/*
 * Holds a shoe and an AnimationStartCustomRequest; when invoked it calls startWithOptions on the
 * KitController with the identifier and only the request's animation.
 */
package nordanor.controller

import nordanor.controller2.KitController
import app.syvabex.AnimationStartCustomRequest

class SessionStartLambda(val shoe: NordaNorIdentifierShoe, val options: AnimationStartCustomRequest) :
    (KitController) -> Unit {
    override fun invoke(client: KitController) {
        client.startWithOptions(shoe.identifier, options.animation)
    }

}

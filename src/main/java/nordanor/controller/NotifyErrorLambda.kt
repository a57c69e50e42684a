/*
 * Holds a shoe and a SessionDownloadDeleteRequest; when invoked it throws NullPointerException for
 * a null request, otherwise sends a restart for the identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController
import app.syvabex.SessionDownloadDeleteRequest
import java.util.Objects

class NotifyErrorLambda(val shoe: NordaNorIdentifierShoe, val value: SessionDownloadDeleteRequest) :
    (KitController) -> Unit {
    override fun invoke(client: KitController) {
        val identifier = shoe.identifier
        Objects.requireNonNull(value)
        client.sendRestart(identifier)
    }

}

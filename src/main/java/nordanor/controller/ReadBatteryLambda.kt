/*
 * Holds a shoe and a SessionDownloadStartRequest; when invoked it throws NullPointerException for
 * a null request, otherwise sends a legacy command for the identifier.
 */
package nordanor.controller

import nordanor.controller2.KitController
import app.syvabex.SessionDownloadStartRequest
import java.util.Objects

class ReadBatteryLambda(val shoe: NordaNorIdentifierShoe, val value: SessionDownloadStartRequest) :
    (KitController) -> Unit {
    override fun invoke(client: KitController) {
        val identifier = shoe.identifier
        Objects.requireNonNull(value)
        client.sendLegacyCommand(identifier)
    }

}

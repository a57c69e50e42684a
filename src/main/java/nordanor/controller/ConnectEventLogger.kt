/*
 * Logs each already-connected event's message under the NordaNor>Connect tag and changes no state.
 */
package nordanor.controller

import app.syvabex.NordaNorDeviceAlreadyConnected
import core.AppContext

object ConnectEventLogger : (NordaNorDeviceAlreadyConnected) -> Unit {

    override fun invoke(event: NordaNorDeviceAlreadyConnected) {
        AppContext.logger().info("NordaNor>Connect", event.message)
    }
}

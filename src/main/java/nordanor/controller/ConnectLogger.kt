package nordanor.controller

import app.syvabex.NordaNorDeviceAlreadyConnected
import core.AppContext

object ConnectLogger : (NordaNorDeviceAlreadyConnected) -> Unit {

    /**
     * Logs the already-connected message under the NordaNor>Connect tag and changes no state.
     */
    override fun invoke(event: NordaNorDeviceAlreadyConnected) {
        AppContext.logger().info("NordaNor>Connect", event.message)
    }
}

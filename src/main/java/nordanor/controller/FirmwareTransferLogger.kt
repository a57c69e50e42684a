package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import core.AppContext

object FirmwareTransferLogger : (NordaNorDeviceNotConnectedError) -> Unit {

    /**
     * Logs under the NordaNor>FirmwareTransfer tag. The error is not rethrown.
     */
    override fun invoke(error: NordaNorDeviceNotConnectedError) {
        AppContext.logger().info("NordaNor>FirmwareTransfer", error.message)
    }
}

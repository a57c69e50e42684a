/*
 * Callback that logs a not-connected error's message to the app logger under the lace engine stats
 * tag.
 */
package nordanor.controller

import app.syvabex.NordaNorDeviceNotConnectedError
import core.AppContext

object LaceEngineStatsLogger : (NordaNorDeviceNotConnectedError) -> Unit {
    override fun invoke(result: NordaNorDeviceNotConnectedError) {
        AppContext.logger().log("NordaNor>LaceEngineStats",result.message)
    }
}

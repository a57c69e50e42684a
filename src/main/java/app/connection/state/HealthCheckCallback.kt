/*
 * Ends a successful connection chain after the battery read: it logs the battery percent and
 * state, or the read's error, as reportable. Either way it then reports the device as connected
 * and authenticated with its firmware version and hex key, and releases the ConnectionManager
 * latch.
 */
package app.connection.state

import adapt.device.BatteryStatus
import androidx.appcompat.widget.AppHelpers
import androidx.lifecycle.getCoreLogger
import response.ResponseListener

class HealthCheckCallback(
    private val firmwareVersion: String,
    private val deviceId: String,
    private val address: String,
    private val deviceManager: CoreRFDeviceManager
) : ResponseListener<Any> {
    override fun onSuccess(result: Any) {
        result as BatteryStatus
        getCoreLogger().logDetailed(
            "HealthCheck[firmwareVersion: $firmwareVersion Battery[percent: ${result.percent} state: ${result.state.name}]]",
            isReportable = true
        )
        runHealthCheck()
    }

    override fun onFailure(throwable: Throwable) {
        getCoreLogger().logDetailed(
            "HealthCheckError[message: ${throwable.message}]]",
            isReportable = true
        )
        runHealthCheck()
    }

    /**
     * A failed battery read still reaches this point, so the authenticated state does not depend
     * on the health check.
     */
    private fun runHealthCheck() {
        Thread.sleep(20)
        ConnectionManager.updateConnectionState(
            ConnectedAndAuthenticatedCoreRFConnectionState(
                deviceId,
                address,
                firmwareVersion,
                AppHelpers.toHex(deviceManager.authKey)
            )
        )
        ConnectionManager.releaseLatch()
    }
}

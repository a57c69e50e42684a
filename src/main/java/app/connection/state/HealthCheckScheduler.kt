/*
 * Supplies the current time in milliseconds as the value for the device's timestamp request and,
 * once it answers, starts the battery read with HealthCheckCallback.
 */
package app.connection.state

import app.ripley.BluetoothAdaptDevice
import response.ValueResponse

class HealthCheckScheduler(
    private val bigfoot: BluetoothAdaptDevice,
    private val firmwareVersion: String,
    private val deviceId: String,
    private val address: String,
    private val deviceManager: CoreRFDeviceManager
) : ValueResponse<Any, Long> {
    override val value: Long
        get() = System.currentTimeMillis()

    override fun onSuccess(result: Any) {
        result as Boolean
        runHealthCheck()
    }

    /**
     * A failed timestamp request does not end the attempt; it continues to the battery read like a
     * success.
     */
    override fun onFailure(throwable: Throwable) {
        runHealthCheck()
    }

    private fun runHealthCheck() {
        Thread.sleep(20)
        bigfoot.readBatteryInfo(
            HealthCheckCallback(
                firmwareVersion,
                deviceId,
                address,
                deviceManager
            )
        )
    }
}

/*
 * Receives the string from readName, carries it forward as the firmware version and requests the
 * device timestamp through HealthCheckScheduler; a failed read reports Disconnected and releases
 * the ConnectionManager latch.
 */
package app.connection.state

import app.ripley.BluetoothAdaptDevice
import response.ResponseListener

class ReadFirmwareCallback(
    private val bigfoot: BluetoothAdaptDevice,
    private val deviceId: String,
    private val address: String,
    private val deviceManager: CoreRFDeviceManager
) : ResponseListener<Any> {
    override fun onSuccess(result: Any) {
        result as String
        Thread.sleep(20)
        bigfoot.onTimestamp(
            HealthCheckScheduler(
                bigfoot,
                result,
                deviceId,
                address,
                deviceManager
            )
        )
    }

    override fun onFailure(throwable: Throwable) {
        ConnectionManager.updateConnectionState(DisconnectedCoreRFConnectionState(deviceId))
        ConnectionManager.releaseLatch()
    }
}

/*
 * Handles the authentication write in the connection chain: it supplies the manager's current key
 * as the value to write, then turns the device's reply into a connection state. A successful
 * pairing may store the returned key, reports firmware retrieval and hands off to
 * ReadFirmwareCallback, leaving the ConnectionManager latch held. Any other reply or failure
 * reports a final state and releases the latch.
 */
package app.connection.state

import adapt.device.PairingError
import adapt.device.UserSuccessfullyPairedShoes
import androidx.appcompat.widget.AppHelpers
import androidx.lifecycle.getCoreLogger
import app.ripley.BluetoothAdaptDevice
import response.ValueResponse
import java.util.concurrent.TimeoutException

class AuthenticateAndSubscribe(
    private val deviceId: String,
    private val deviceManager: CoreRFDeviceManager,
    private val storeAuthKey: Boolean,
    private val bigfoot: BluetoothAdaptDevice,
    private val address: String
) : ValueResponse<Any, ByteArray> {
    /**
     * Returns the manager's authKey as it stands when the device layer reads this value.
     */
    override val value: ByteArray
        get() {
            getCoreLogger().logDetailed("subscribeAndAuthenticate::UpdateDeviceNotifications: $deviceId\t${System.identityHashCode(this)} Requesting Authentication Key for $deviceId, ${AppHelpers.toHex(deviceManager.authKey)}")
            return deviceManager.authKey
        }

    override fun onSuccess(result: Any) {
        // The cast throws ClassCastException for a result that is not a PairingError.
        val result = (result as PairingError).also {
            getCoreLogger().logDetailed(
                "subscribeAndAuthenticate::UpdateDeviceNotifications: $deviceId\t${System.identityHashCode(this)} Authenticate response: $result",
                key = "ConnectionManager"
            )
        }
        if (result is UserSuccessfullyPairedShoes) {
            // storeAuthKey is the bonded flag passed by NotifyingCallback; when false the previous
            // key stays in the manager.
            if (storeAuthKey) {
                deviceManager.authKey = result.key
            }
            ConnectionManager.updateConnectionState(
                RetrievingFirmwareInformationCoreRFConnectionState(
                    deviceId
                )
            )
            // Blocks the callback's thread for 20 ms before the next device request, as the other
            // steps in the chain also do.
            Thread.sleep(20)
            bigfoot.readName(
                ReadFirmwareCallback(
                    bigfoot,
                    deviceId,
                    address,
                    deviceManager
                )
            )
        } else {
            ConnectionManager.updateConnectionState(
                ConnectedAndAuthenticationFailureCoreRFConnectionState(
                    deviceId
                )
            )
            ConnectionManager.releaseLatch()
        }
    }

    override fun onFailure(throwable: Throwable) {
        getCoreLogger().logMessage("subscribeAndAuthenticate::UpdateDeviceNotifications: $deviceId\t${System.identityHashCode(this)} error: ${throwable.message}", throwable = throwable)
        // Only a TimeoutException set as the cause counts as a disconnect; one thrown directly
        // takes the authentication-failure branch.
        if (throwable.cause is TimeoutException) {
            ConnectionManager.updateConnectionState(DisconnectedCoreRFConnectionState(deviceId))
        } else {
            ConnectionManager.updateConnectionState(
                ConnectedAndAuthenticationFailureCoreRFConnectionState(
                    deviceId
                )
            )
        }
        ConnectionManager.releaseLatch()
    }
}

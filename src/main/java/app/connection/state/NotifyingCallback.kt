/*
 * Interprets the device's pairing result, the first reply in the connection chain, and either
 * reports a terminal state and releases the ConnectionManager latch or continues to
 * authentication. NOT_BONDED_CANNOT_WRITE keeps the latch held and waits for a later
 * BONDED_AND_READY on the same instance. BONDED_AND_READY writes the key through
 * AuthenticateAndSubscribe, passing the bonded flag as its storeAuthKey.
 */
package app.connection.state

import adapt.device.PairingResult
import androidx.lifecycle.getCoreLogger
import app.ripley.BluetoothAdaptDevice
import response.ResponseListener
import java.util.concurrent.atomic.AtomicBoolean

class NotifyingCallback(
    private val deviceId: String,
    private val bonded: Boolean,
    private val bigfoot: BluetoothAdaptDevice,
    private val deviceManager: CoreRFDeviceManager,
    private val address: String
) : ResponseListener<Any> {
    /**
     * This flag is per instance, so it only reflects a NOT_BONDED_CANNOT_WRITE delivered earlier
     * to this same callback.
     */
    private val bondedNotified = AtomicBoolean(false)

    override fun onSuccess(result: Any) {
        result as PairingResult
        getCoreLogger().logDetailed("subscribeAndAuthenticate::UpdateDeviceNotifications: $deviceId\t${System.identityHashCode(this)} response: $result")
        // Results not named here, other than BONDED_AND_READY, change no state but still release
        // the latch in the next block.
        when (result) {
            PairingResult.NOT_BONDED_CANNOT_WRITE -> {
                bondedNotified.set(true)
                ConnectionManager.updateConnectionState(UserNeedsToManuallyBondConnectionState(deviceId))
            }
            PairingResult.USER_DID_NO_ACTION -> ConnectionManager.updateConnectionState(BondingFailedCoreRFConnectionState(deviceId))
            PairingResult.CANCELED -> ConnectionManager.updateConnectionState(DisconnectedCoreRFConnectionState(deviceId))
            else -> {
            }
        }
        // Every result other than these two ends the current connection attempt.
        when (result) {
            PairingResult.NOT_BONDED_CANNOT_WRITE, PairingResult.BONDED_AND_READY -> {
            }
            else -> ConnectionManager.releaseLatch()
        }
        when (result) {
            PairingResult.BONDED_AND_READY -> {
                // Example: NOT_BONDED_CANNOT_WRITE then BONDED_AND_READY with bonded false reports
                // UserNeedsToManuallyBond, then StartingAuthenticationFlow, then writes; a
                // BONDED_AND_READY with no earlier NOT_BONDED_CANNOT_WRITE skips both updates and
                // writes at once.
                if (bondedNotified.get()) {
                    if (bonded) {
                        ConnectionManager.updateConnectionState(ConnectedAndRequiresAuthenticationCoreRFConnectionState(deviceId))
                    } else {
                        ConnectionManager.updateConnectionState(
                            ConnectedAndStartingAuthenticationFlowCoreRFConnectionState(
                                deviceId
                            )
                        )
                    }
                }
                Thread.sleep(20)
                bigfoot.writeCharacteristic(
                    AuthenticateAndSubscribe(
                        deviceId,
                        deviceManager,
                        bonded,
                        bigfoot,
                        address
                    )
                )
            }
            else -> {
            }
        }
    }

    /**
     * Any failure reports Disconnected and releases the latch, whatever state was last set.
     */
    override fun onFailure(throwable: Throwable) {
        getCoreLogger().logMessage(throwable.message.toString(), throwable = throwable)
        ConnectionManager.updateConnectionState(DisconnectedCoreRFConnectionState(deviceId))
        ConnectionManager.releaseLatch()
    }
}
